/*
 * Encryption modes; decodeEncryptionMode uses codes 1 to 3, each one above its ordinal.
 */
package com.draratro.bprl.dwxcomms.data;

public enum EncryptionMode
{
	OFF,
	PASSWORD,
	SECURE_KEY,
	UNDEFINED
}
