package com.renretro.model.api.util;

import com.renretro.model.api.custom.ITypeHierarchyCache;
import com.renretro.model.common.util.Log;
import com.renretro.model.common.util.Unobfuscated;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.ITypeHierarchyChangedListener;

/**
 * Shares ITypeHierarchy instances among all clients, and flushes them from the cache
 * when they are changed.
 * This cache holds the number of references to flush the less used type hierarchies first.
 */
@SuppressWarnings("deprecation")
public class TypeHierarchyCache implements ITypeHierarchyCache, Unobfuscated {
	
	/** Cache entry that removes itself from the caches once its hierarchy changes */
	private final class HierarchyEntry implements ITypeHierarchyChangedListener {
		
		private final String handle;
		private final ITypeHierarchy hierarchy;
		
		HierarchyEntry(ITypeHierarchy hierarchy, String handle) {
			this.hierarchy = hierarchy;
			this.handle = handle;
			hierarchy.addTypeHierarchyChangedListener(this);
			synchronized (referenceCounts) {
				if (!referenceCounts.containsKey(handle)) {
					referenceCounts.put(handle, 0);
				}
			}
		}
		
		/** Signals that caller holds a reference to this entry */
		ITypeHierarchy acquire() {
			referenceCounts.merge(handle, 1, Integer::sum);
			return hierarchy;
		}

		public void typeHierarchyChanged(ITypeHierarchy typeHierarchy) {
			release();
		}

		/** Release the hierarchy and remove from caches */
		void release() {
			hierarchy.removeTypeHierarchyChangedListener(this);
			hierarchies.remove(handle, this);
			supertypeHierarchies.remove(handle, this);
		}
	}

	/** Max amount of cached hierarchies */
	private static final int MAX_CACHE_SIZE = 500;

	private final Map<String, HierarchyEntry> hierarchies = new ConcurrentHashMap<String, HierarchyEntry>(MAX_CACHE_SIZE);
	
	private final Map<String, HierarchyEntry> supertypeHierarchies;
	
	private final Map<String, Integer> referenceCounts;
	
	/**
	 * Returns the shared type hierarchy of the given type, computing it into the cache
	 * when missing. Waits up to 15 seconds for the computation to report completion.
	 * Returns null if the hierarchy could not be computed.
	 */
	@Override
	public ITypeHierarchy getTypeHierarchy(IType type) {
		synchronized (hierarchies) {
			ITypeHierarchy hierarchy = getCachedTypeHierarchy(type);
			if (hierarchy != null) {
				return hierarchy;
			}
			trimCache(hierarchies);
			
			try {
				final WaitingProgressMonitor monitor = new WaitingProgressMonitor();
				hierarchy = type.newTypeHierarchy(monitor);
				monitor.await();
				String handle = type.getHandleIdentifier();
				hierarchies.put(handle, new HierarchyEntry(hierarchy, handle));
			} catch (Exception e) {
				Log.error(e, StringDecoder.decode("") + type.getFullyQualifiedName(), 241);
				hierarchy = null;
			}
			return hierarchy;
		}
	}

	public TypeHierarchyCache() {
		this.supertypeHierarchies = new ConcurrentHashMap<String, HierarchyEntry>(MAX_CACHE_SIZE);
		this.referenceCounts = new ConcurrentHashMap<String, Integer>();
	}

	private ITypeHierarchy getCachedSupertypeHierarchy(IType type) {
		HierarchyEntry entry = supertypeHierarchies.get(type.getHandleIdentifier());
		if(entry == null) {
			return null;
		}
		ITypeHierarchy hierarchy = entry.acquire();
		if(hierarchy.exists()) {
			return hierarchy;
		}
		else {
			entry.release();
			return null;
		}
	}
	private void removeLeastUsed(Map<String, HierarchyEntry> cache) {
		HierarchyEntry leastUsedEntry = null;
		
		Iterator<HierarchyEntry> iterator = cache.values().iterator();
		while(iterator.hasNext()) {
			HierarchyEntry hierarchyEntry = iterator.next();
			if(leastUsedEntry == null) {
				leastUsedEntry = hierarchyEntry;
				continue;
			}
			
			int currentCount = referenceCounts.get(leastUsedEntry.handle);
			// An entry used fewer than two times is removed right away
			if(currentCount < 2) {
				break;
			}
			
			if(referenceCounts.get(hierarchyEntry.handle) <= currentCount) {
				leastUsedEntry = hierarchyEntry;
			}
		}
		
		if(leastUsedEntry != null) {
			leastUsedEntry.release();
		}
	}
	
	/**
	 * Compute the hierarchy into the cache
	 */
	@Override
	public ITypeHierarchy getSupertypeHierarchy(IType type) {
		synchronized (supertypeHierarchies) {
			ITypeHierarchy hierarchy = getCachedSupertypeHierarchy(type);
			if (hierarchy == null) {
				trimCache(supertypeHierarchies);
				try {
					final WaitingProgressMonitor monitor = new WaitingProgressMonitor();
					hierarchy = type.newSupertypeHierarchy(monitor);
					monitor.await();
				}
				catch(Exception e) {
					Log.error(e, StringDecoder.decode("") + type.getFullyQualifiedName(), 255);
					return null;
				}
				String handle = type.getHandleIdentifier();
				supertypeHierarchies.put(handle, new HierarchyEntry(hierarchy, handle));
			}
			return hierarchy;
		}
	}
	private void trimCache(Map<String, HierarchyEntry> cache) {
		while(cache.size() > TypeHierarchyCache.MAX_CACHE_SIZE) {
			removeLeastUsed(cache);
		}
	}

	private ITypeHierarchy getCachedTypeHierarchy(IType type) {
		HierarchyEntry entry = hierarchies.get(type.getHandleIdentifier());
		if(entry == null) {
			return null;
		}
		ITypeHierarchy hierarchy = entry.acquire();
		if(hierarchy.exists()) {
			return hierarchy;
		}
		else {
			entry.release();
			return null;
		}
	}
}
