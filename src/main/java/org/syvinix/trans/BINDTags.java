/*
 * Holds the string constants the BIND-to-PSI-MI translation classes share: BIND XML element names,
 * the attribute read for values, placeholder and division strings, WormBase cross-reference
 * prefixes, strings counted as empty values, and a file-name prefix. The constants are protected
 * static, so classes in this package read them directly without an instance. One helper,
 * checkBINDDiv, rewrites one known long division string to its short form and passes any other
 * string through.
 */
package org.syvinix.trans;

/**
 * This class groups together all BIND XML tags in one place.
 * 
 */
public final class BINDTags {

	/* General XML tags used for validation and translation */	
	protected static final String INTERACTION = "BIND-Interaction";
	/**
	 * Read as the BIND division of a complex; its trimmed text becomes the 'BIND Interaction
	 * Division' attribute.
	 */
	protected static final String INTERACTION_COL = "BIND-Rec-coll-descr_descr";
	protected static final String INTERACTION_SOURCE = "BIND-Interaction_source";
	protected static final String SIMPLE_DESC = "BIND-descr_simple-descr";
	/**
	 * Looked up both inside a complex's interaction list and under a mol-object source element,
	 * where its text names the referenced interaction.
	 */
	protected static final String INTERACTION_ID = "Interaction-id";
	protected static final String PUB_OBJ = "BIND-pub-object";
	protected static final String PUBMED_ID = "PubMedId";
	protected static final String PUBMEDMU_ID = "Pub_muid";
	protected static final String EXP_SYS = "BIND-experimental-system";
	protected static final String COND = "BIND-condition";
	protected static final String COND_DESC = "BIND-condition_descr";
	protected static final String INTERACT_A = "BIND-Interaction_a";  
	protected static final String INTERACT_B = "BIND-Interaction_b";
	protected static final String BIND_ID = "BIND-id";
	protected static final String BIND_ID_DI = "BIND-id_di";
	protected static final String BIND_ID_GI = "BIND-id_gi";
	protected static final String OBJ_TYPE_ID_COM = "BIND-object-type-id_complex";
	protected static final String OBJ_TYPE_ID_DNA = "BIND-object-type-id_dna";
	protected static final String OBJ_TYPE_ID_GENE = "BIND-object-type-id_gene";
	protected static final String OBJ_TYPE_ID_NS = "BIND-object-type-id_not-specified";
	protected static final String OBJ_TYPE_ID_PH = "BIND-object-type-id_photon";
	protected static final String OBJ_TYPE_ID_P = "BIND-object-type-id_protein";
	protected static final String OBJ_TYPE_ID_RNA = "BIND-object-type-id_rna";
	protected static final String OBJ_TYPE_ID_SM = "BIND-object-type-id_small-molecule";
	protected static final String OBJ_SHORT_LABEL = "BIND-object_short-label";
	protected static final String OBJ_DESC = "BIND-object_descr";
	protected static final String OBJ_SYN = "BIND-object_other-names_E";
	protected static final String OBJ_EXTREF = "BIND-object_extref";
	protected static final String ID_GI = "Geninfo-id";
	protected static final String OTHERDB = "BIND-other-db";
	protected static final String OTHERDB_NAME = "BIND-other-db_dbname";
	protected static final String OTHERDB_STRP = "BIND-other-db_strp";
	protected static final String OTHERDB_INTP = "BIND-other-db_intp";
	protected static final String DOMAIN_ID = "Domain-id";
	protected static final String ORG_TAXNAME = "Org-ref_taxname"; //Get Species info
	protected static final String OBJECT_ID_ID = "Object-id_id"; //Unipro/Locuslink entrez ID
	protected static final String SMALL_MOLECULE_ID = "Internal-small-molecule-id";
	
	
	/*BIND Complex tags */
	protected static final String SUBMIT_COMPLEXES = "BIND-Submit_complexes";
	/**
	 * Every element with this name found under the submit element is translated as one complex.
	 */
	protected static final String COMPLEX = "BIND-Molecular-Complex";
	protected static final String COMPLEX_MOL_OBJ = "BIND-mol-object";
	/**
	 * The trimmed text of this element is recorded as the participant's subunit number.
	 */
	protected static final String COMPLEX_MOLOBJ_ID = "BIND-mol-object-id";
	
	//references to interactions
	protected static final String COMPLEX_MOL_OBJ_SRC_A = "BIND-mol-object-source_a";
	/**
	 * Source a is checked first; source b is only read when a mol-object lacks exactly one source
	 * a element.
	 */
	protected static final String COMPLEX_MOL_OBJ_SRC_B = "BIND-mol-object-source_b";
	
	/**
	 * The description becomes the interaction's short label; a complex without one is treated as
	 * bad data.
	 */
	protected static final String COMPLEX_DESC = "BIND-Molecular-Complex_descr";
	protected static final String COMPLEX_NUM = "BIND-mol-sub-num_num";
	protected static final String COMPLEX_ORDERED_FLAG = "BIND-Molecular-Complex_ordered";
	protected static final String COMPLEX_REF = "BIND-Molecular-Complex_source"; //Additional references
	protected static final String COMPLEX_INT_LIST = "BIND-Molecular-Complex_interaction-list";
	/**
	 * The complex ID is searched for inside the mcid element, not directly under the complex.
	 */
	protected static final String COMPLEX_MCID = "BIND-Molecular-Complex_mcid";
	protected static final String COMPLEX_ID = "Molecular-Complex-id";
	
	/**
	 * Attribute that holds the ordered flag of a complex, rather than element text.
	 */
	protected static final String VALUE_ATT = "value";
	
	protected static final String PUB_ID = "12519993";
	
	protected static final String UNKNOWN = "Unknown";
	
	protected static final String DIV_TAXROOT = "BIND Taxroot";
	/**
	 * Matched as a substring by checkBINDDiv, so any division containing this whole text collapses
	 * to DIV_TAXROOT.
	 */
	protected static final String DIV_TAXROOT_BOGUS = "BIND Taxroot|Record where all molecules are from any organism except those within TaxID 4751 or TaxID 33208";

	/* Source cross-reference tags - update when new database references found */	
	protected static final String SC_WB = "WormBase";
	protected static final String SC_WB_PAT_1 = "WBGene";
	protected static final String SC_WB_PAT_2 = "WP";
	protected static final String SC_WB_PAT_3 = "CE";

	
	/* Null/“junk” values check tags */
	protected static final String NULL_VAL = "NULL";
	protected static final String NULL_VAL2 = "0";
	protected static final String NULL_VAL3 = "NULL.";
	protected static final String NULL_VAL4 = "WP:NULL";
	/**
	 * Differs from UNKNOWN only in letter case; both strings are kept as separate constants.
	 */
	protected static final String NULL_VAL5 = "unknown";
	protected static final String NULL_VAL6 = "unknown.";
	
	
	/* Source ID for File search*/
	protected static final String SOURCE_FILE_PREFIX = "taxid";
	
	
	/*
	 * This is general query cleanup for strange category values found in BDS.	 
	 */
	protected static String checkBINDDiv (String currentBINDDiv)
	{
		
		// Example: the full DIV_TAXROOT_BOGUS text, alone or with more around it, returns 'BIND
		// Taxroot'; any string not containing it, such as 'BIND Taxroot' itself, comes back
		// unchanged. A null argument throws NullPointerException at contains.
		if (currentBINDDiv.contains(DIV_TAXROOT_BOGUS))
		{
			return DIV_TAXROOT;
		}
		
		
		return currentBINDDiv;
	}
	
	
}
