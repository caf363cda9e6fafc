/*
 * Flag values as stored integers: TRUE is 1 and FALSE is 0.
 */
package com.lc.ibps.base.core.constants;

/**
 * 是否标志在库中的值。
 */
public enum Bool {

	TRUE(1),
	FALSE(0);

	private final int value;

	Bool(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

}
