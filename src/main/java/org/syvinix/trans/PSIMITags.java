package org.syvinix.trans;

/**
 * This class groups together the PSI-MI terms the translation writes.
 */
public final class PSIMITags {

	/* xref reference types and their PSI-MI accessions */
	protected static final String REF_TYPE_IDENTITY = "identity";
	protected static final String REF_TYPE_SEE_ALSO = "see-also";
	protected static final String REF_TYPE_SOURCE_REF = "source reference";

	/**
	 * The PSI-MI accession of an xref's reference type; null for null or an unknown type.
	 */
	protected static String getRefTypeAccn(String refType) {
		// The constant is compared first, so a null refType gives false here instead of throwing.
		if (REF_TYPE_IDENTITY.equals(refType)) {
			return "MI:0356";
		} else if (REF_TYPE_SEE_ALSO.equals(refType)) {
			return "MI:0361";
		} else if (REF_TYPE_SOURCE_REF.equals(refType)) {
			return "MI:0685";
		}
		return null;
	}
}
