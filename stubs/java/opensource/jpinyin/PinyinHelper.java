// Stand-in for the code's repackaged jpinyin (opensource.jpinyin, not served under that name): hands each call on to com.github.stuxuhai.jpinyin.PinyinHelper.
package opensource.jpinyin;

public final class PinyinHelper {
	private PinyinHelper() {
	}

	public static String convertToPinyinString(String str, String separator, PinyinFormat pinyinFormat) {
		return com.github.stuxuhai.jpinyin.PinyinHelper.convertToPinyinString(str, separator, pinyinFormat.format);
	}

	public static String getShortPinyin(String str) {
		return com.github.stuxuhai.jpinyin.PinyinHelper.getShortPinyin(str);
	}
}
