// Stand-in for com.zalnera.vas.encrypt.ClientType of the maker's outside VAS encryption SDK.
package com.zalnera.vas.encrypt;

public enum ClientType {
    ZalneraVAS
}
