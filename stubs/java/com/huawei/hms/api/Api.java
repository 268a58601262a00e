// Stand-in for the Huawei HMS SDK (not served by any registry): an API a HuaweiApiClient is built with.
package com.huawei.hms.api;

public final class Api {
}
