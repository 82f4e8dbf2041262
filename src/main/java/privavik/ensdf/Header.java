package privavik.ensdf;

import tordevia.ensdf.ENSDF;

/**
 * Records of a data set before its levels; the parent, if any.
 */
public class Header {
	private ParentWrap parent = null;

	public Header(ENSDF ens) {
		// Only the first parent is wrapped; with none, parent() returns null.
		if (ens.parentsV().size() > 0) parent = new ParentWrap(ens.parentsV().get(0), ens.nucleus().A() + ens.nucleus().EN());
	}

	public ParentWrap parent() { return parent; }
}
