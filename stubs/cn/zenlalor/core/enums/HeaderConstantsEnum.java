package cn.zenlalor.core.enums;

/**
 * Stand-in for the maker's core library: only the header the security library reads.
 */
public enum HeaderConstantsEnum {
    Authorization
}
