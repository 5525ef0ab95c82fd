#!/bin/sh
# Starts the Eclipse IDE workbench on $DISPLAY with the project's bundles (and the stand-ins of stubs/)
# installed: it relaunches the Eclipse runtime that the test build lays out in tests/target/work, without
# the test plug-in.
# Usage: ./start-ide.sh [workspace folder]   (a fresh workspace when none is given)
set -e
cd "$(dirname "$0")"
conf=tests/target/work/configuration
if [ ! -f "$conf/config.ini" ]; then
	mvn -B verify
fi
# the local Maven repository that the runtime's bundles come from
repo=$(sed -n 's#^osgi.framework=file\\:\(.*\)/org/eclipse/platform/org.eclipse.osgi/.*#\1#p' "$conf/config.ini")
launcher=$(ls "$repo"/org/eclipse/platform/org.eclipse.equinox.launcher/*/org.eclipse.equinox.launcher-*.jar | tail -n 1)
ide=tests/target/ide
mkdir -p "$ide"
sed "s#reference\\\\:file\\\\:$PWD/tests,##" "$conf/config.ini" > "$ide/config.ini"
workspace=${1:-$(mktemp -d /tmp/renretro-workspace.XXXXXX)}
echo "workspace: $workspace"
export GDK_BACKEND=x11 NO_AT_BRIDGE=1
exec java -jar "$launcher" -configuration "$ide" -dev "file:$PWD/tests/target/work/dev.properties" \
	-application org.eclipse.ui.ide.workbench -data "$workspace" -consoleLog -nosplash -clean
