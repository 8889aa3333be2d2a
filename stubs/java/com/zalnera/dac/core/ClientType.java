// Stand-in for com.zalnera.dac.core.ClientType of the maker's outside DAC statistics SDK.
package com.zalnera.dac.core;

public enum ClientType {
    AndroidApp
}
