/*
 * Link quality levels; decodeLinkQuality maps codes 0 to 4 to the first five constants, in order.
 */
package com.draratro.bprl.dwxcomms.data;

public enum LinkQuality
{
	LINK_QUALITY_LEVEL_0,
	LINK_QUALITY_LEVEL_1,
	LINK_QUALITY_LEVEL_2,
	LINK_QUALITY_LEVEL_3,
	LINK_QUALITY_LINK_LOST,
	LINK_QUALITY_UNDEFINED
}
