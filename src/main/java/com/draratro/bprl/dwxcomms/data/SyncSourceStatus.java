/*
 * Sync lock state; decodeSyncSourceStatus returns UNDEFINED for any code other than 0 or 1.
 */
package com.draratro.bprl.dwxcomms.data;

public enum SyncSourceStatus
{
	UNLOCK,
	LOCK,
	UNDEFINED
}
