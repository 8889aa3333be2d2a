// Stands in for the maker's modified copy of universal-image-loader, which spelled the real
// 1.9.5 UnlimitedDiskCache this way.
package com.nostra13.universalimageloader.cache.disc.impl;

import java.io.File;

public class UnlimitedDiscCache extends UnlimitedDiskCache {

    public UnlimitedDiscCache(File cacheDir) {
        super(cacheDir);
    }
}
