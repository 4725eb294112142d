/*
 * Diversity branch; the declared order is the reverse of codes 0 and 1.
 */
package com.draratro.bprl.dwxcomms.data;

public enum DiversitySel
{
	A_BRANCH,
	B_BRANCH,
	UNDEFINED
}
