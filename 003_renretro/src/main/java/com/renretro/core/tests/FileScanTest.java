/*
 * Cross-checks the files in a bundle folder against the names referenced inside certain text files
 * there. collectMatchingFiles gathers the files to scan. extractNames pulls marked entries out of
 * each one as base file names, and collectNames lists the existing files with selected suffixes.
 * runTests fails for any referenced name without a file, and reports every file that nothing
 * references.
 */
package com.renretro.core.tests;

import com.renretro.core.common.StringMask;
import com.renretro.core.util.BundleLocator;
import com.renretro.core.util.PluginImageCache;
import com.renretro.tests.framework.TestCase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.Path;

public class FileScanTest extends TestCase {

	@Override
	public String getSuiteName() {
		return PluginImageCache.decodeString("");
	}

	/**
	 * Searches src from k for the next start marker and finds the closing marker after it. The
	 * text between a second marker and the next terminator is taken as a path, and only its last
	 * component is kept.
	 */
	private void extractNames(File file, Set<String> acc, boolean forDoses) {
		String	src = readFile(file);
		int	k = 0;
		while (true) {
			String	startMark, endMark;
			if (forDoses) {
				startMark = StringMask.unmaskText("");
			} else {
				startMark = PluginImageCache.decodeString("");
			}
			k = src.indexOf(startMark, k);
			if (k < 0)
				break;
			endMark = StringMask.unmaskText("");
			int	q = src.indexOf(endMark, k);
			// A start marker with no closing marker fails this check.
			check(q > 0);
			startMark = PluginImageCache.decodeString("");
			int	s = src.indexOf(startMark, k) + StringMask.unmaskText("")
					.length();
			// The name must begin before the closing marker; the message carries the file path and
			// both offsets.
			check(PluginImageCache.decodeString("") + file.getAbsolutePath() + StringMask.unmaskText("")
					+ s + PluginImageCache.decodeString("") + q, s < q);
			int	nameEnd = src.indexOf(StringMask.unmaskText(""), s);
			check(nameEnd < q);
			String	nameInString = src.substring(s, nameEnd);
			// getName drops any directory part, so names are compared by base name only and
			// duplicates collapse in the set.
			String	name = new File(nameInString).getName();
			System.out.println(name);
			check(name.endsWith(PluginImageCache.decodeString("")) || name.endsWith(StringMask.unmaskText(""))
					|| name.endsWith(PluginImageCache.decodeString("")));
			acc.add(name);
			// Jumping to the closing marker means each entry is read once.
			k = q;
		}
	}

	private void collectNames(File folder, Set<String> acc) {
		File[] files = folder.listFiles();
		for (File file : files) {
			if (file.isDirectory()) {
				collectNames(file, acc);
			} else {
				// Files with one prefix are skipped. Others are kept by name alone when one of
				// three suffixes matches, so same-named files in different folders count once.
				if (file.getName().startsWith(StringMask.unmaskText("")))
					continue;
				if (file.getName().endsWith(PluginImageCache.decodeString("")))
					acc.add(file.getName());
				if (file.getName().endsWith(StringMask.unmaskText("")))
					acc.add(file.getName());
				if (file.getName().endsWith(PluginImageCache.decodeString("")))
					acc.add(file.getName());
			}
		}
	}

	/**
	 * Recursively collects files with one suffix, leaving out one specific file name.
	 */
	private void collectMatchingFiles(File dir, List<File> acc) {
		File[] contents = dir.listFiles();
		for (int i = 0; i < contents.length; i++) {
			if (contents[i].isDirectory()) {
				collectMatchingFiles(contents[i], acc);
			} else {
				if (contents[i].getName().endsWith(StringMask.unmaskText("")))
					if (!contents[i].getName().equals(
							PluginImageCache.decodeString(""))) {
						acc.add(contents[i]);
					}
			}
		}
	}

	@Override
	public void runTests() throws Exception {
		info(StringMask.unmaskText(""));
		File rootDir = BundleLocator.findBundleFile(PluginImageCache.decodeString(""), new Path(StringMask
				.unmaskText("")));
		check(rootDir != null);
		info(PluginImageCache.decodeString(""));
		List<File> dosFiles = new ArrayList<File>();
		collectMatchingFiles(rootDir, dosFiles);
		Set<String> namesInDoses = new HashSet<String>();
		// Each file is scanned twice, once per start-marker kind, into one shared set.
		for (File f : dosFiles) {
			extractNames(f, namesInDoses, true);
			extractNames(f, namesInDoses, false);
		}
		Set<String> filesInRoot = new HashSet<String>();
		collectNames(rootDir, filesInRoot);
		info(StringMask.unmaskText(""));
		// Every referenced name must exist as a file, and each missing one fails its own check.
		for (String name : namesInDoses) {
			check(PluginImageCache.decodeString("") + name,
					filesInRoot.contains(name));
		}
		info(StringMask.unmaskText(""));
		// Unreferenced files are gathered into one message, so a single failing check lists them
		// all.
		StringBuilder b = new StringBuilder();
		for (String name : filesInRoot) {
			if (!namesInDoses.contains(name))
				b.append(PluginImageCache.decodeString("") + name);
		}
		check(b.toString(), b.length() == 0);
	}
}
