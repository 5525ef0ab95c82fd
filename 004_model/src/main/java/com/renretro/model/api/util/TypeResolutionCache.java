package com.renretro.model.api.util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;

/**
 * Remembers how a type name resolves in the context of a type: the handle of the type found, or
 * {@code ""} when it is known not to resolve. Forgotten on every change of the Java model.
 */
class TypeResolutionCache {

	private static final TypeResolutionCache instance = new TypeResolutionCache();

	private final Map<String, String> handles = new HashMap<String, String>();

	private TypeResolutionCache() {
		JavaCore.addElementChangedListener(new IElementChangedListener() {
			@Override
			public void elementChanged(ElementChangedEvent event) {
				synchronized (handles) {
					handles.clear();
				}
			}
		});
	}

	static TypeResolutionCache instance() {
		return instance;
	}

	private static String key(IType context, String typeName) {
		return context.getHandleIdentifier() + ' ' + typeName;
	}

	/**
	 * Returns the handle of the resolved type, {@code ""} if it does not resolve, or {@code null} if
	 * nothing is cached.
	 */
	String lookupHandle(IType context, String typeName) {
		if (context == null) return null;
		synchronized (handles) {
			return handles.get(key(context, typeName));
		}
	}

	void cacheMiss(IType context, String typeName) {
		synchronized (handles) {
			handles.remove(key(context, typeName));
		}
	}

	void cacheResult(IType context, String typeName, IType result) {
		if (context == null) return;
		synchronized (handles) {
			handles.put(key(context, typeName), result == null ? "" : result.getHandleIdentifier()); //$NON-NLS-1$
		}
	}
}
