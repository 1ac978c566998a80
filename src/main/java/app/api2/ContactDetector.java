/*
 * Detects off-platform contact details in user text and shows or hides a warning view to match.
 * showContactWarning calls containsContactInfo, which runs the text through normalizeText twice.
 * The first pass keeps email symbols for the email regex; the second strips the text to letters
 * and digits for the phone regex and the keyword list. The patterns and keywords are lowercase, so
 * they depend on normalizeText lowering the case first.
 */
package app.api2;

import android.view.View;
import android.widget.TextView;

import com.sy.westudy.R;

import java.util.regex.Pattern;

/**
 * 站外联系方式检测工具
 * 可配置：调整检测关键词、了解正则含义。
 */
public final class ContactDetector {

    /* ===================== 🔧 可配置区 ===================== */

    // 邮箱正则
    public static final Pattern emailPattern =
            Pattern.compile("[a-z0-9._%+-]+@[a-z0-9.-]+\\.[a-z]{2,}");

    // 手机号（中国大陆）
    // 允许 1[3-9]xxxxxxxxx，前后不能再连着数字
    public static final Pattern phonePattern =
            Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)");

    // 站外联系方式关键词（可继续扩充），匹配时先“规整文本”再做 contains
    public static final String[] contactKeywords = {
            "微信","微信号","加微信","加微","威信","薇信",
            "微芯","v信","wx","vx","weixin","wechat","加v","v号","vx号",
            "qq","扣扣","抠抠","企鹅号","qq号","加q","q号","扣扣号",
            "手机号","电话号","电话号码","联系电话","打电话给我","留个电话",
            "邮箱","email","邮箱号",
            "telegram","whatsapp","钉钉","支付宝","闲鱼","探探","加好友",
            "扫码","二维码","私聊我","联系我","加我好友","加个好友"
    };

    /* ===================== 对外入口 ===================== */

    /**
     * 决定是否显示联系方式警告
     * @param root 包含公告输入框和警告View的布局
     * @param notice 当前公告输入框的文本
     */
    public static void showContactWarning(View root, String notice) {
        if (root == null) return;
        View warningContainer = root.findViewById(R.id.contact_warning);
        if (warningContainer == null) return;

        // Visibility is set on every call, so the warning hides again once the text no longer
        // matches.
        boolean hasContact = containsContactInfo(notice);
        warningContainer.setVisibility(hasContact ? View.VISIBLE : View.GONE);

        if (hasContact) {
            TextView tv = root.findViewById(R.id.tv_warning_message);
            if (tv != null) {
                tv.setText("温馨提示：站外交流风险多，谨防诈骗与不良信息打扰。站外频繁联络可能影响账号正常使用，学习交流建议留在 App 内！");
            }
        }
    }

    /**
     * 判断文本是否包含站外联系方式（邮箱/中国大陆手机号/常见关键词）。
     * 匹配前会做“规整”（全角转半角、小写、去除符号）。
     */
    public static boolean containsContactInfo(String raw) {
        // Null or empty text never counts as containing contact info.
        if (raw == null || raw.length() == 0) return false;

        // 1) 邮箱（保留符号，单独规整）
        String emailNorm = normalizeText(raw, /*keepAtAndDot=*/true);
        if (emailPattern.matcher(emailNorm).find()) return true;

        // 2) 其余检测（移除符号，避免"微-信""微.信"等绕过）
        String norm = normalizeText(raw, /*keepAtAndDot=*/false);
        // Text made only of symbols normalizes to empty and is reported as having no contact info.
        if (norm.length() == 0) return false;

        // 手机号
        if (phonePattern.matcher(norm).find()) return true;

        // 关键词
        for (String kw : contactKeywords) {
            // This is a plain substring test, so a keyword also matches inside longer text. For
            // example, "wx" matches any text that holds those two letters in a row.
            if (norm.contains(kw)) return true;
        }

        return false;
    }

    /* ===================== 规整与工具 ===================== */

    /**
     * 规整文本：
     * 1) 全角→半角（字母/数字/常见符号）
     * 2) 小写
     * 3) 可选：是否保留邮箱相关符号（@ . _ - + %）
     * 4) 仅保留字母/数字（+ 可选的邮箱符号），其余字符丢弃
     */
    public static String normalizeText(String raw, boolean keepAtAndDot) {
        // Chinese characters count as letters for isLetterOrDigit and are kept, while symbols
        // between them are dropped. So 微-信 becomes 微信 and matches a keyword, and 138-1234-5678
        // becomes 13812345678 for the phone pattern.
        StringBuilder sb = new StringBuilder(raw.length());

        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);

            // 全角→半角（FF01~FF5E → 0021~007E）
            if (c >= '\uFF01' && c <= '\uFF5E') {
                // Subtracting 0xFEE0 maps full-width ASCII to normal ASCII. For example,
                // full-width A at FF21 becomes 0041, and full-width digits become 0-9 so the phone
                // regex can see them.
                c = (char) (c - 0xFEE0);
            } else if (c == '\u3000') { // 全角空格
                // The ideographic space becomes a plain space, which the letter/digit test below
                // then drops like other whitespace.
                c = ' ';
            }

            // 小写
            c = Character.toLowerCase(c);

            // 保留字母/数字
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
                continue;
            }

            // 可选：保留邮箱所需符号
            if (keepAtAndDot && (c == '@' || c == '.' || c == '_' || c == '-' || c == '+' || c == '%')) {
                // These symbols are kept only in the email pass; otherwise they are discarded like
                // all other punctuation.
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
