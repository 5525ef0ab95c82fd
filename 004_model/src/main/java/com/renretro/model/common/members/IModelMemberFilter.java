package com.renretro.model.common.members;

/**
 * Chooses the members that {@link IModelMember#findOwnedElements(boolean, IModelMemberFilter)} collects.
 */
public interface IModelMemberFilter {

	/**
	 * Includes the top-level types; the members of a type are never top-level types, so they are skipped.
	 */
	IModelMemberFilter TOP_LEVEL_TYPES = new IModelMemberFilter() {

		@Override
		public boolean isIncluded(IModelMember member) {
			return member instanceof IModelType && member.isTopLevel();
		}

		@Override
		public boolean skipChildren(IModelMember member) {
			return member instanceof IModelType;
		}
	};

	boolean isIncluded(IModelMember member);

	boolean skipChildren(IModelMember member);
}
