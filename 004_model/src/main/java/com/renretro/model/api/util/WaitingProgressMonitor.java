package com.renretro.model.api.util;

import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Progress monitor that lets a caller wait until the monitored work reports it is done.
 */
public class WaitingProgressMonitor extends NullProgressMonitor {

	private volatile boolean running = true;

	
	public void await() {
		try {
			// 15 seconds wait max.
			int patience = 150;
			for (int i = 0; running && i < patience; i++) {
				Thread.sleep(100);
			}
		}
		catch (InterruptedException e1) {
			Thread.currentThread().interrupt();
		}
	}
	
	@Override
	public void done() {
		running = false;
	}
}
