/*
 * Checks Security.verifyPurchase against an RSA key pair made fresh before each test. The purchase
 * JSON is signed with SHA1withRSA, and the public key and signature are passed in Base64. A
 * signature over the unchanged text verifies, while an altered purchase or an empty key is
 * rejected.
 */
package solrotor.pelrivia.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest
{
    private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"monthly_subscription\",\"purchaseState\":0}";

    private String m_sPublicKey;
    private String m_sSignature;

    @Before
    public void signPurchase() throws Exception
    {
        KeyPairGenerator Generator = KeyPairGenerator.getInstance("RSA");
        // A new 2048-bit pair per test, so no key material lives in the source.
        Generator.initialize(2048);
        KeyPair Pair = Generator.generateKeyPair();

        Signature Signer = Signature.getInstance("SHA1withRSA");
        Signer.initSign(Pair.getPrivate());
        Signer.update(PURCHASE.getBytes(StandardCharsets.UTF_8));

        // getEncoded gives the public key in X.509 form, which is then Base64-encoded along with
        // the raw signature bytes.
        m_sPublicKey = Base64.getEncoder().encodeToString(Pair.getPublic().getEncoded());
        m_sSignature = Base64.getEncoder().encodeToString(Signer.sign());
    }

    @Test
    public void acceptsPurchaseSignedWithTheKey()
    {
        assertTrue(Security.verifyPurchase(m_sPublicKey, PURCHASE, m_sSignature));
    }

    @Test
    public void rejectsTamperedPurchaseAndMissingKey()
    {
        // Replacing "monthly" with "annual" changes the signed bytes, so the unchanged signature
        // no longer matches.
        assertFalse(Security.verifyPurchase(m_sPublicKey, PURCHASE.replace("monthly", "annual"), m_sSignature));
        // An empty key string must yield false rather than an exception.
        assertFalse(Security.verifyPurchase("", PURCHASE, m_sSignature));
    }
}
