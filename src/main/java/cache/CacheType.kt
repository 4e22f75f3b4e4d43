/*
 * Five constants, one for each way of combining a cache with the network.
 */
package cache

enum class CacheType {
    CacheOnly,
    CacheThenNet,
    CacheFirst,
    NetOnly,
    NetFirst
}
