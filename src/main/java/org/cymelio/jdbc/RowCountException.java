package org.cymelio.jdbc;

/**
 * Unchecked, thrown when a single-row select returns more than one row.
 */
public class RowCountException extends RuntimeException {
	/**
	 * 自定义结果行数异常
	 */
	private static final long serialVersionUID = -6183924075528361947L;

	/**
	 * Carries only a message; there is no cause to chain.
	 */
	public RowCountException(String msg) {
		super(msg);
	}
}
