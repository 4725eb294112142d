/*
 * Output attenuation in 3 dB steps; for codes 0 to 7, code n decodes to ordinal n.
 */
package com.draratro.bprl.dwxcomms.data;

public enum UnbalOutAtt
{
	ATT_0DB,
	ATT_3DB,
	ATT_6DB,
	ATT_9DB,
	ATT_12DB,
	ATT_15DB,
	ATT_18DB,
	ATT_21DB,
	ATT_UNDEFINED
}
