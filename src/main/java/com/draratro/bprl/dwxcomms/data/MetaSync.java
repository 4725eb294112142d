/*
 * Two-state sync flag; decodeMetaSync gives SYNC only for code 1.
 */
package com.draratro.bprl.dwxcomms.data;

public enum MetaSync
{
	SYNC_LOST,
	SYNC
}
