package org.cymelio.jdbc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在setter上, 指定对应的列名
 * Overrides the column name that selectForObjects derives from the setter's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Column {
	/**
	 * @return 列名
	 */
	String value();
}
