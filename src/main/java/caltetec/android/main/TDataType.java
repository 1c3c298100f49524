package caltetec.android.main;

/**
 * 描述：解码时数据数据类型
 */
public interface TDataType {
	int SIGNED_INTEGER = 1; // 有符号的整型，支持负数
	int POSITIVE_INTEGER = 2; // 正整型，不支持负数
	int ASCII_TEXT = 3; // ASCII 码文本
	int UTF_TEXT = 4; // UTF-8 编码文本
}
