/*
 * Builds a purchase identifier as a lowercase hex SHA-1 of purchase details. buildPurchaseId joins
 * the user identifier, the formatted purchase time, the item number, the price id from the first
 * SKU, the purchase token and the order id with "_". It then hashes that string through sha1 and
 * toHex.
 */
package app.helpers;

import com.android.billingclient.api.Purchase;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.milerio.base.MilerioApplication;

public class PurchaseIdGenerator {

    public static String buildPurchaseId(Purchase purchase, int itemNumber) {
        // year-month-day hour:minute:second
        String dateString = formatPurchaseDate(purchase);
        // The SKU has to contain at least three "_"-separated parts; index 2 is taken as the price
        // id.
        String priceId = ((String) purchase.getSkus().get(0)).split("_")[2];
        StringBuilder packageId = new StringBuilder()
                .append(MilerioApplication.getInstance().getUserSettings().getUserIdentifier() + "_")
                .append(dateString + "_")
                .append(itemNumber + "_")
                .append(priceId + "_")
                .append(purchase.getPurchaseToken() + "_")
                .append(purchase.getOrderId());

        String hashString = null;
        try {
            hashString = sha1(packageId.toString());
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // nop
        }

        return hashString;
    }

    /**
     * format for transaction date
     */
    public static String formatPurchaseDate(Purchase purchase) {
        // SimpleDateFormat uses the device's default time zone, so the same purchase time can
        // format differently on different devices.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(purchase.getPurchaseTime()));
    }

    /**
     * calculates sha1 of a string
     */
    private static String sha1(String input) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
        byte[] result = mDigest.digest(input.getBytes(StandardCharsets.ISO_8859_1));
        return toHex(result);
    }

    /**
     * converts bytes to hexadecimal string
     */
    private static String toHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            // The do/while runs exactly twice, writing the high nibble and then the low one. Byte
            // 0x3f becomes "3f", and a 20-byte SHA-1 becomes 40 characters.
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }
}
