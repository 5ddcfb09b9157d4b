/*
 * Writes an amount as uppercase Chinese money text. The amount is rounded to whole fen and split
 * into yuan, jiao and fen; the yuan part is spelled by integerToCN in four-digit groups, then the
 * jiao and fen digits get their units, with 零 or 整 added where needed. The sign is handled apart
 * from the digits.
 */
package cn.galmevia.autoparking.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额转中文大写，如 1001.5 → 壹仟零壹元伍角整
 */
public class NumberToCN {

    private static final String[] CN_NUMBERS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] CN_DIGIT_UNITS = {"", "拾", "佰", "仟"};
    /**
     * integerToCN sizes its group array to this list, so a yuan amount of 10^16 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] CN_GROUP_UNITS = {"", "万", "亿", "兆"};

    public static String number2CNMontrayUnit(double money) {
        return number2CNMontrayUnit(BigDecimal.valueOf(money));
    }

    /**
     * Text that is not a number gives "".
     */
    public static String number2CNMontrayUnit(String money) {
        try {
            // Null input fails at trim and also ends in the catch.
            return number2CNMontrayUnit(new BigDecimal(money.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Rounded to the fen. Whole yuan and whole jiao end with 整; zero is 零元整.
     */
    private static String number2CNMontrayUnit(BigDecimal money) {
        // The absolute value is used and 负 is added after. Example: -12.345 is 1234.5 fen, HALF_UP
        // gives 1235: yuan 12, jiao 3, fen 5, written 负壹拾贰元叁角伍分.
        long fen = money.abs().movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
        if (fen == 0) {
            return "零元整";
        }
        long yuan = fen / 100;
        int jiao = (int) (fen / 10 % 10);
        int cent = (int) (fen % 10);

        StringBuilder sb = new StringBuilder();
        if (money.signum() < 0) {
            sb.append("负");
        }
        if (yuan > 0) {
            sb.append(integerToCN(yuan)).append("元");
        }
        if (jiao > 0) {
            sb.append(CN_NUMBERS[jiao]).append("角");
        } else if (yuan > 0 && cent > 0) {
            sb.append("零");
        }
        if (cent > 0) {
            sb.append(CN_NUMBERS[cent]).append("分");
        } else {
            // Example: 0.5 gives 伍角整, with no yuan part at all.
            sb.append("整");
        }
        return sb.toString();
    }

    /**
     * Groups of four digits from the highest; a run of zeros between non-zero digits is written
     * as one 零 (10010 → 壹万零壹拾).
     */
    private static String integerToCN(long number) {
        int groupCount = 0;
        long[] groups = new long[CN_GROUP_UNITS.length];
        while (number > 0) {
            groups[groupCount++] = number % 10000;
            number /= 10000;
        }
        StringBuilder sb = new StringBuilder();
        boolean pendingZero = false;
        for (int i = groupCount - 1; i >= 0; i--) {
            long group = groups[i];
            if (group == 0) {
                // A whole zero group only marks a zero: 100000001 has groups 1, 0, 1 and gives
                // 壹亿零壹.
                pendingZero = true;
                continue;
            }
            for (int d = 3; d >= 0; d--) {
                int digit = (int) (group / (long) Math.pow(10, d) % 10);
                if (digit == 0) {
                    // Zeros before anything is written are ignored, so the top group has no
                    // leading 零; a zero that is never followed by a digit is never written (10010
                    // gives 壹万零壹拾).
                    pendingZero = sb.length() > 0;
                } else {
                    if (pendingZero) {
                        sb.append(CN_NUMBERS[0]);
                        pendingZero = false;
                    }
                    sb.append(CN_NUMBERS[digit]).append(CN_DIGIT_UNITS[d]);
                }
            }
            // Reached only for non-zero groups, so a zero group gets no 万 or 亿.
            sb.append(CN_GROUP_UNITS[i]);
        }
        return sb.toString();
    }
}
