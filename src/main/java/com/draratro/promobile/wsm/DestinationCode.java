/*
 * Destination codes that DWXModel derives from numeric codes; UNKNOWN covers unlisted values.
 */
package com.draratro.promobile.wsm;

public enum DestinationCode {
    UNKNOWN,
    J,
    U,
    CE,
    CN,
}
