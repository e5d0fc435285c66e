package com.zalrelia.tag;

/**
 * An object that converts to and from a TagNode.
 */
public interface TagValuable {

	public TagNode getTagNode();

	public boolean setTagNode(TagNode node);
}
