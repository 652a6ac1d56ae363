package solrotor.pelrivia.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import solrotor.utils.Logs.AFLog;

/**
 * Checks the signature of a Play purchase against the app's public key.
 */
public class Security
{
    private static final String LOG_ID = "Security";

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM   = "SHA1withRSA";

    /**
     * Returns true only when in_sSignature (Base64) is a valid SHA1withRSA signature of
     * in_sSignedData under the X.509 public key in_sBase64PublicKey (Base64). An empty argument,
     * a malformed key or signature, or a mismatch gives false.
     */
    static boolean verifyPurchase(String in_sBase64PublicKey, String in_sSignedData, String in_sSignature)
    {
        if (TextUtils.isEmpty(in_sBase64PublicKey) || TextUtils.isEmpty(in_sSignedData) || TextUtils.isEmpty(in_sSignature))
        {
            AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "* verifyPurchase(): missing key, data or signature");
            return false;
        }

        try
        {
            byte[] KeyBytes = Base64.decode(in_sBase64PublicKey, Base64.DEFAULT);
            PublicKey Key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(KeyBytes));

            Signature Verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            Verifier.initVerify(Key);
            Verifier.update(in_sSignedData.getBytes("UTF-8"));
            if (!Verifier.verify(Base64.decode(in_sSignature, Base64.DEFAULT)))
            {
                AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "* verifyPurchase(): signature does not match");
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "* verifyPurchase(): " + e.getClass().getSimpleName() + ": " + e.getMessage());
            return false;
        }
    }
}
