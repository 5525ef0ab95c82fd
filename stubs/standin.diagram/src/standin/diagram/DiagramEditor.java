/*
 * A stand-in written for this project: the product's diagram editor, the program part that draws class diagrams,
 * is not among these files. This editor draws nothing; it holds what the Filters view and the licensed-editor base
 * ask of a diagram editor, so that they run.
 */
package standin.diagram;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

import com.renretro.config.common.selector.DisplaySelector;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.swt.override.OverrideBindingSet;
import com.renretro.config.swt.ui.filters.FilterableEditor;
import com.renretro.core.util.LicensedFileEditor;
import com.renretro.events.EventSource;
import com.renretro.events.EventType;

/**
 * A diagram file's editor: its switch values, diagram style and override bindings, behind the licence check of
 * {@link LicensedFileEditor}.
 */
public class DiagramEditor extends LicensedFileEditor implements FilterableEditor, EventSource {

	private final SwitchValueSet switchValues = new SwitchValueSet();

	private final OverrideBindingSet overrideBindings = new OverrideBindingSet(switchValues);

	private String diagramStyleName;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		setPartName(input.getName());
	}

	@Override
	public void createPartControl(Composite parent) {
		if (!checkFileInput(parent)) {
			return;
		}
		checkLicense(parent);
		openFile(((FileEditorInput) getEditorInput()).getFile());
		new Label(parent, SWT.NONE).setText(getPartName());
		EventType.DIAGRAM_LOAD.fire(this);
	}

	@Override
	public void doSaveAs() {
		doSave(null);
	}

	@Override
	public void setFocus() {
	}

	@Override
	public SwitchValueSet getSwitchValueSet() {
		return switchValues;
	}

	@Override
	public String getDiagramStyleName() {
		return diagramStyleName;
	}

	@Override
	public void switchValuesUpdated() {
		// nothing is drawn, so nothing is redrawn
	}

	@Override
	public Object getId() {
		return getEditorInput();
	}

	@Override
	public void setDiagramStyle(DisplaySelector style) {
		diagramStyleName = style.getName();
	}

	@Override
	public OverrideBindingSet getOverrideBindingSet() {
		return overrideBindings;
	}

	@Override
	public void resetFilterInfo() {
		overrideBindings.clearAll();
		switchValues.clear(true);
	}
}
