/*
 * Decodes a 64-digit string, read as an 8x8 grid of base-4 cells, into a decimal number string.
 * ParseByString fills the grid, matches the four corner markers to one of four orientations and
 * rotates the grid upright. Parse then reads a length and that many hex digits forward from the
 * top-left corner, and ParseR reads an inverted copy backward from the bottom-right corner as a
 * check. Any failure returns "0".
 */
package com.melvatra.utility;

/**
 * 彩码解析类
 */
public class CCEncoder {

	private static int blockNum = 8;

	/**
	 * 解析彩码字符串，按四角标记识别旋转方向
	 */
	public static String ParseByString(String codeString) {
		int codeDataLen = blockNum * blockNum;
		// Only the first 64 characters are used. Shorter input returns "0", and a non-digit
		// character throws NumberFormatException.
		if (codeString.length() >= codeDataLen) {
			int[][] codeData = new int[blockNum][blockNum];
			int i, j, index;
			i = j = 0;
			for (index = 0; index < codeDataLen; index++) {
				codeData[i][j] = Integer.parseInt(codeString.substring(index,
						index + 1));
				// The grid fills row by row, so index 10 lands at row 1, column 2.
				j++;
				if (j >= blockNum) {
					i++;
					j = 0;
				}
			}
			if (codeData[0][0] == 0 && codeData[blockNum - 1][0] == 1
					&& codeData[blockNum - 1][blockNum - 1] == 2
					&& codeData[0][blockNum - 1] == 3) {
				return Parse(codeData, blockNum);
			}
			int[][] codeNewData = new int[blockNum][blockNum];

			// 旋转90角度
			if (codeData[0][0] == 1 && codeData[blockNum - 1][0] == 2
					&& codeData[blockNum - 1][blockNum - 1] == 3
					&& codeData[0][blockNum - 1] == 0) {
				for (j = 0; j < blockNum; j++) {
					for (i = 0; i < blockNum; i++) {
						codeNewData[i][j] = codeData[j][blockNum - i - 1];
					}
				}
				return Parse(codeNewData, blockNum);
			}
			// 旋转180角度
			if (codeData[0][0] == 2 && codeData[blockNum - 1][0] == 3
					&& codeData[blockNum - 1][blockNum - 1] == 0
					&& codeData[0][blockNum - 1] == 1) {
				for (j = 0; j < blockNum; j++) {
					for (i = 0; i < blockNum; i++) {
						codeNewData[i][j] = codeData[blockNum - i - 1][blockNum
								- j - 1];
					}
				}
				return Parse(codeNewData, blockNum);
			}
			// 旋转270角度
			if (codeData[0][0] == 3 && codeData[blockNum - 1][0] == 0
					&& codeData[blockNum - 1][blockNum - 1] == 1
					&& codeData[0][blockNum - 1] == 2) {
				for (j = 0; j < blockNum; j++) {
					for (i = 0; i < blockNum; i++) {
						codeNewData[i][j] = codeData[blockNum - j - 1][i];
					}
				}
				return Parse(codeNewData, blockNum);
			}
		}
		return "0";
	}

	/**
	 * Tells the forward walk to jump to column 0 of the next row. This happens at column 7, or at
	 * (0,6) so that the (0,7) marker is skipped.
	 */
	private static int wrapsToNextRow(int i, int j) {
		int ret = 0;
		if (i == 0 && j == blockNum - 2 || j >= blockNum - 1) {
			ret = 1;
		}
		return ret;
	}

	/**
	 * The mirror of wrapsToNextRow for the backward walk. It wraps at column 0, or at (7,1),
	 * which skips the (7,0) corner marker.
	 */
	private static int wrapsToNextRowR(int i, int j) {
		int ret = 0;
		if (i == blockNum - 1 && j == 1 || j <= 0) {
			ret = 1;
		}
		return ret;
	}

	/**
	 * Joins a high and a low base-4 cell into one value from 0 to 15; for example, 2 and 3 give
	 * 11, which is written as B.
	 */
	private static int decryptBlockValue(int p, int q) {
		return p * 4 + q;
	}

	private static String Parse(int[][] codeData, int blockNum) {
		String codeString = "";
		
		// 检测是否为顺时针彩码
		if (codeData[0][0] == 0 && codeData[blockNum - 1][0] == 1
				&& codeData[blockNum - 1][blockNum - 1] == 2
				&& codeData[0][blockNum - 1] == 3) {
			int m, i, j;
			i = 0;
			// The length sits in cells (0,1) and (0,2). Digit cells start at (0,3), with (0,4) as
			// its low partner.
			j = 3;
			// 判断数字代表几位，最大为12位数字
			int length = decryptBlockValue(codeData[0][1], codeData[0][2]);
			// 数字不可用
			if (length <= 0 || length > 12) {
				return "0";
			}
			int x = i, y = j;
			// 读取数字值
			if (wrapsToNextRow(x, y) == 0) {
				y++;
			} else {
				x++;
				y = 0;
			}

			// Each digit uses two consecutive cells. The pairs go (0,3)(0,4), then (0,5)(0,6),
			// then the wrap at (0,6) gives (1,0)(1,1).
			for (m = length; m > 0; m--) {
				// i j代表高位块，x y代表低位块
				int number = decryptBlockValue(codeData[i][j], codeData[x][y]);
				codeString += getHexString(number);
				if (wrapsToNextRow(x, y) == 0) {
					y++;
				} else {
					x++;
					y = 0;
				}
				i = x;
				j = y;
				// 下一个低位块位置
				if (wrapsToNextRow(x, y) == 0) {
					y++;
				} else {
					x++;
					y = 0;
				}
			}
			// 与反向读取的值校验
			if (Long.valueOf(codeString, 16) != ParseR(codeData, blockNum))
				return "0";
		}
		// The hex digits become a decimal string; for example, "1B" returns "27".
		return codeString.equals("") ? "0" : Long.valueOf(codeString, 16)
				.toString();
	}

	private static long ParseR(int[][] codeData, int blockNum) {
		String codeString = "";
		// 只能接受顺时针彩码
		if (codeData[0][0] == 0 && codeData[blockNum - 1][0] == 1
				&& codeData[blockNum - 1][blockNum - 1] == 2
				&& codeData[0][blockNum - 1] == 3) {
			int i, j, m;
			i = blockNum - 1;
			j = blockNum - 1;
			// m代表总体的位数
			m = decryptBlockValue(getCodeValueR(codeData[i][j - 1]),
					getCodeValueR(codeData[i][j - 2]));
			// 位数检测
			if (m <= 0 || m > 12)
				return 0;

			// The first backward pair is (7,4) as the high cell and (7,3) as the low cell.
			j -= 3;
			int x = i, y = j;

			if (wrapsToNextRowR(x, y) == 0) {
				y--;
			} else {
				x--;
				y = blockNum - 1;
			}

			// 读取值
			while (m > 0) {
				// i j代表高位块，x y代表低位块
				int number = decryptBlockValue(getCodeValueR(codeData[i][j]),
						getCodeValueR(codeData[x][y]));
				codeString += getHexString(number);

				if (wrapsToNextRowR(x, y) == 0) {
					y--;
				} else {
					x--;
					y = blockNum - 1;
				}
				i = x;
				j = y;
				// 下一个低位块位置
				if (wrapsToNextRowR(x, y) == 0) {
					y--;
				} else {
					x--;
					y = blockNum - 1;
				}
				m--;
			}

		}

		return codeString == "" ? 0 : Long.valueOf(codeString, 16);
	}

	/**
	 * Inverts a cell, swapping 0 with 3 and 1 with 2, because the backward copy is stored
	 * inverted.
	 */
	private static int getCodeValueR(int codeValue) {
		return Math.abs(codeValue - 3);
	}

	private static String getHexString(int number) {
		switch (number) {
		case 10:
			return "A";
		case 11:
			return "B";
		case 12:
			return "C";
		case 13:
			return "D";
		case 14:
			return "E";
		case 15:
			return "F";
		default:
			return number + "";
		}
	}
}
