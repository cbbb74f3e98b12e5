/*
 * Stores strings, serialized objects, hashes, lists and counters in Redis through a
 * ShardedJedisPool, which routes each key to one shard, and reads them back, including set
 * members. Each operation borrows a ShardedJedis and runs its command. On success it gives the
 * connection back with returnResource; when the command throws, it logs, hands the connection back
 * with returnBrokenResource and rethrows the error as CacheException. The pool comes from a
 * RedisCachePool and is held both through the cachePool field and as a cached pool field, which
 * the constructor and setCachePool keep in step.
 */
package org.draletro.cache.impl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.draletro.cache.AbstractCache;
import org.draletro.cache.CacheConstant;
import org.draletro.cache.CacheException;
import org.draletro.util.lang.LogHelper;
import org.slf4j.Logger;

import redis.clients.jedis.Response;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPipeline;
import redis.clients.jedis.ShardedJedisPool;

public class RedisPlainCache extends AbstractCache {
    private RedisCachePool cachePool;
    private ShardedJedisPool pool;

    private static Logger log = LogHelper.getLogger(RedisPlainCache.class);

    public RedisPlainCache(RedisCachePool cachePool) {
        this.cachePool = cachePool;
        // The pool is captured here and again by setCachePool; several readers below fetch it
        // from cachePool instead.
        pool = cachePool.getPool();
    }

    /**
     * Plain SET, which overwrites any value and type already at the key. A failing command jumps
     * past returnResource, so the catch hands the connection back as broken rather than healthy.
     */
    @Override
    protected void setImpl(String key, String value) {
        ShardedJedis jedis = pool.getResource();
        try {
            jedis.set(key, value);
            pool.returnResource(jedis);
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (jedis != null) {
                pool.returnBrokenResource(jedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * Key and value go to Redis as bytes: the key from key.getBytes() in the platform default
     * charset, the value from getSerializer(). getSerializableImpl builds the key the same way and
     * uses the same serializer, so the two must change together.
     */
    @Override
    protected void setImpl(String key, Serializable value) {
        ShardedJedis jedis = pool.getResource();
        try {
            jedis.set(key.getBytes(), getSerializer().serialize(value));
            pool.returnResource(jedis);
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (jedis != null) {
                pool.returnBrokenResource(jedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * SETEX stores the value and its time to live in one command; with seconds 60 the key
     * disappears 60 seconds later. Unlike a set followed by setExpireTimeImpl, the key never
     * exists without its expiry.
     */
    protected void setImpl(String key, int seconds, String value) {
        ShardedJedis shardedJedis = pool.getResource();
        try {
            shardedJedis.setex(key, seconds, value);
            pool.returnResource(shardedJedis);
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (shardedJedis != null) {
                pool.returnBrokenResource(shardedJedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * INCRBY by CacheConstant.DEFAULT_STEP_SIZE, returning the new total. Redis treats a missing
     * key as 0, so the first call returns the step itself. A value that is not an integer makes
     * Redis reject the command, which surfaces as CacheException.
     */
    @Override
    public long increaseImpl(String key) {
        ShardedJedis jedis = pool.getResource();
        try {
            long value = jedis.incrBy(key, CacheConstant.DEFAULT_STEP_SIZE);
            pool.returnResource(jedis);
            return value;
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (jedis != null) {
                pool.returnBrokenResource(jedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * Queues one SET per entry on a pipeline and sends them all at sync, so n entries cost one
     * round trip instead of n. A pipeline is not a transaction, so a failure can leave some keys
     * written.
     */
    @Override
    protected void batchSetImpl(Map<String, String> values) {
        ShardedJedis shardedJedis = pool.getResource();
        ShardedJedisPipeline pipeline = shardedJedis.pipelined();
        try {
            Set<String> keys = values.keySet();
            for (String key : keys) {
                pipeline.set(key, values.get(key));
            }
            pipeline.sync();
            pool.returnResource(shardedJedis);
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (pipeline != null) {
                pool.returnBrokenResource(shardedJedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * Fills the caller's map in place: its keys name what to fetch, and each value is replaced
     * with the string read from Redis. All the GETs travel in one pipeline.
     */
    @Override
    protected void batchGetImpl(Map<String, String> keyOnlyMap) {
        ShardedJedis shardedJedis = pool.getResource();
        ShardedJedisPipeline pipeline = shardedJedis.pipelined();
        try {
            // Holds the pending response for each key, so the results can be matched back to their
            // keys after sync.
            Map<String, Response<String>> responses = new HashMap<String, Response<String>>();
            for (String key : keyOnlyMap.keySet()) {
                responses.put(key, pipeline.get(key));
            }
            // Values can be read only after sync; a missing key reads as null.
            pipeline.sync();
            for (Map.Entry<String, Response<String>> entry : responses.entrySet()) {
                keyOnlyMap.put(entry.getKey(), entry.getValue().get());
            }
            pool.returnResource(shardedJedis);
        } catch (Exception e) {
            log.error("Error caught.", e);
            pool.returnBrokenResource(shardedJedis);
            throw new CacheException(e);
        }
    }

    /**
     * HMSET writes each entry of map as a field of the hash at key. Fields not in map are left as
     * they are, and the hash is created if it is missing.
     */
    @Override
    protected void setImpl(String key, Map<String, String> map) {
        ShardedJedis shardedJedis = pool.getResource();
        try {
            shardedJedis.hmset(key, map);
            pool.returnResource(shardedJedis);
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (shardedJedis != null) {
                pool.returnBrokenResource(shardedJedis);
            }
            throw new CacheException(e);
        }
    }


    /**
     * HSET writes one field, creating the hash if needed; getImpl(key, field) reads it back.
     */
    @Override
    protected void setImpl(String key, String field, String value) {
        ShardedJedis shardedJedis = pool.getResource();
        try {
            shardedJedis.hset(key, field, value);
            pool.returnResource(shardedJedis);
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (shardedJedis != null) {
                pool.returnBrokenResource(shardedJedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * APPEND adds to the end of the string at key and creates the key when it is absent; appending
     * "c" to "ab" gives "abc".
     */
    @Override
    protected void appendToStringImpl(String key, String value) {
        ShardedJedis shardedJedis = pool.getResource();
        try {
            shardedJedis.append(key, value);
            pool.returnResource(shardedJedis);
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (shardedJedis != null) {
                pool.returnBrokenResource(shardedJedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * Returns the string at key, or null if the key is missing. A key holding a hash or list makes
     * Redis reply with a type error, which becomes CacheException.
     */
    @Override
    protected Object getImpl(String key) {
        ShardedJedisPool pool = cachePool.getPool();
        ShardedJedis jedis = pool.getResource();
        try {
            Object obj = jedis.get(key);
            pool.returnResource(jedis);
            return obj;
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (jedis != null) {
                pool.returnBrokenResource(jedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * Reads the bytes stored under the key bytes that setImpl(String, Serializable) writes, then
     * deserializes them. A result that is not Serializable fails the cast, and that failure also
     * arrives as CacheException.
     */
    @Override
    protected Serializable getSerializableImpl(String key) {
        ShardedJedisPool pool = cachePool.getPool();
        ShardedJedis jedis = pool.getResource();
        try {
            byte[] bytes = jedis.get(key.getBytes());
            Serializable obj = (Serializable) getSerializer().deserialize(bytes);
            pool.returnResource(jedis);
            return obj;
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (jedis != null) {
                pool.returnBrokenResource(jedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * HGET returns null when either the hash or the field is missing.
     */
    @Override
    protected String getImpl(String key, String field) {
        ShardedJedis shardedJedis = pool.getResource();
        try {
            String value = shardedJedis.hget(key, field);
            pool.returnResource(shardedJedis);
            return value;
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (shardedJedis != null) {
                pool.returnBrokenResource(shardedJedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * Returns every field and value of the hash; a missing key gives an empty map.
     */
    @Override
    protected Map<String, String> getMapImpl(String key) {
        ShardedJedis shardedJedis = pool.getResource();
        try {
            Map<String, String> map = shardedJedis.hgetAll(key);
            pool.returnResource(shardedJedis);
            return map;
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (shardedJedis != null) {
                pool.returnBrokenResource(shardedJedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * Returns Redis' type name for the key, such as "string", "hash" or "list", or "none" when the
     * key does not exist. The name shows which getter matches the stored value.
     */
    @Override
    protected String getValueTypeImpl(String key) {
        ShardedJedis shardedJedis = pool.getResource();
        try {
            String type = shardedJedis.type(key);
            pool.returnResource(shardedJedis);
            return type;
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (shardedJedis != null) {
                pool.returnBrokenResource(shardedJedis);
            }
            throw new CacheException(e);
        }
    }


    /**
     * EXPIRE sets a time to live on an existing key. Redis does nothing for a missing key, and its
     * reply is not checked here.
     */
    @Override
    protected void setExpireTimeImpl(String key, int seconds) {
        ShardedJedis shardedJedis = pool.getResource();
        try {
            shardedJedis.expire(key, seconds);
            pool.returnResource(shardedJedis);
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (shardedJedis != null) {
                pool.returnBrokenResource(shardedJedis);
            }
            throw new CacheException(e);
        }
    }


    @Override
    protected boolean existsImpl(String key) {
        ShardedJedis shardedJedis = pool.getResource();
        try {
            boolean bool = shardedJedis.exists(key);
            pool.returnResource(shardedJedis);
            return bool;
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (shardedJedis != null) {
                pool.returnBrokenResource(shardedJedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * DEL removes a key of any type; deleting a missing key is not an error.
     */
    @Override
    protected void removeImpl(String key) {
        ShardedJedisPool pool = cachePool.getPool();
        ShardedJedis jedis = pool.getResource();
        try {
            jedis.del(key);
            pool.returnResource(jedis);
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (jedis != null) {
                pool.returnBrokenResource(jedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * Here field is a list element, compared with each element as a whole string.
     */
    @Override
    protected void removeFromListImpl(String key, String field) {
        ShardedJedis shardedJedis = pool.getResource();
        try {
            // Removes every occurrence from the list that appendToList builds.
            shardedJedis.lrem(key, 0, field);
            pool.returnResource(shardedJedis);
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (shardedJedis != null) {
                pool.returnBrokenResource(shardedJedis);
            }
            throw new CacheException(e);
        }
    }

    @Override
    protected void clearImpl() {

    }

    /**
     * RPUSH adds the string at the tail, creating the list if absent, and returns the new length;
     * pushing onto a two-element list returns 3.
     */
    @Override
    protected long appendToListImpl(String key, String string) {
        ShardedJedis shardedJedis = pool.getResource();
        try {
            long ret = shardedJedis.rpush(key, string);
            pool.returnResource(shardedJedis);
            return ret;
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (shardedJedis != null) {
                pool.returnBrokenResource(shardedJedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * LRANGE bounds are inclusive and negative indices count from the end, so start 0 and end -1
     * read the whole list.
     */
    protected List<String> lrange(String key, long start, long end) {
        ShardedJedis shardedJedis = pool.getResource();
        try {
            List<String> ret = shardedJedis.lrange(key, start, end);
            pool.returnResource(shardedJedis);
            return ret;
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (shardedJedis != null) {
                pool.returnBrokenResource(shardedJedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * Returns every member of the set at key; a missing key gives an empty set.
     */
    protected Set<?> smembers(String key) {
        ShardedJedis shardedJedis = pool.getResource();
        try {
            Set<?> set = shardedJedis.smembers(key);
            pool.returnResource(shardedJedis);
            return set;
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (shardedJedis != null) {
                pool.returnBrokenResource(shardedJedis);
            }
            throw new CacheException(e);
        }
    }

    /**
     * Returns true when field is a member of the set at key (SISMEMBER). It returns false when
     * field is absent or the key is missing.
     */
    protected boolean isNotField(String key, String field) {
        ShardedJedis shardedJedis = pool.getResource();
        try {
            boolean bool = shardedJedis.sismember(key, field);
            pool.returnResource(shardedJedis);
            return bool;
        } catch (Exception e) {
            log.error("Error caught.", e);
            if (shardedJedis != null) {
                pool.returnBrokenResource(shardedJedis);
            }
            throw new CacheException(e);
        }
    }

    public RedisCachePool getCachePool() {
        return cachePool;
    }

    /**
     * Rereads pool from the new RedisCachePool, so the methods using the pool field and those
     * calling cachePool.getPool() use the same pool.
     */
    public void setCachePool(RedisCachePool cachePool) {
        this.cachePool = cachePool;
        pool = cachePool.getPool();
    }
}
