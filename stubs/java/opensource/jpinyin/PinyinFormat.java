// Stand-in for the code's repackaged jpinyin (opensource.jpinyin, not served under that name): wraps com.github.stuxuhai.jpinyin.PinyinFormat.
package opensource.jpinyin;

public final class PinyinFormat {
	public static final PinyinFormat WITHOUT_TONE = new PinyinFormat(com.github.stuxuhai.jpinyin.PinyinFormat.WITHOUT_TONE);

	final com.github.stuxuhai.jpinyin.PinyinFormat format;

	private PinyinFormat(com.github.stuxuhai.jpinyin.PinyinFormat format) {
		this.format = format;
	}
}
