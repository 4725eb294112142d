/*
 * Sync source choices; decodeSyncSource maps codes 0 to 2 in declaration order.
 */
package com.draratro.bprl.dwxcomms.data;

public enum SyncSource
{
	SYNC_SOURCE_AUTO,
	SYNC_SOURCE_INTERNAL,
	SYNC_SOURCE_EXTERNAL,
	SYNC_SOURCE_UNDEFINED
}
