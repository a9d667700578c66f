package x5;

import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A pooled SHA-256 digest (Glide SafeKeyGenerator's digest container), reused by
 * MultiTypeHelper kind 20 for each key it hashes.
 */
public final class f_2 implements FactoryPools.Poolable {

    public final MessageDigest a;
    private final StateVerifier verifier = StateVerifier.newInstance();

    public f_2(MessageDigest digest) {
        this.a = digest;
    }

    /** A container with a new SHA-256 digest; every Android runtime provides the algorithm. */
    public static f_2 create() {
        try {
            return new f_2(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public StateVerifier getVerifier() {
        return verifier;
    }
}
