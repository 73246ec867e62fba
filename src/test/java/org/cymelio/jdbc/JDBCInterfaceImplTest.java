/*
 * Runs the library's calls against a live table and checks their results. The table jdbc_test is
 * created once before all tests and dropped after them. Before each test it is truncated and
 * refilled with the same two rows, so every test starts from the same state. DDL goes through an
 * anonymous JDBCTemplate, while all other statements go through JDBCInterface.
 */
package org.cymelio.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs every job against the MariaDB database named in jdbc.properties, on a table of its own.
 */
public class JDBCInterfaceImplTest {
	/**
	 * JUnit 4 builds a new test instance for each test method, so this field is never shared
	 * between tests.
	 */
	private final JDBCInterface jdbc = new JDBCInterfaceImpl();

	public static class User {
		/**
		 * These fields are package-private so the tests can read them without getters.
		 */
		int age, x;
		String name;

		@Column("user_name")
		public void setName(String name) {
			this.name = name;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public void setX(int x) {
			this.x = x;
		}
	}

	// The library has no call for DDL.
	private static void ddl(String sql) {
		// execute reads params.length, so callers pass an empty array rather than null; the
		// boolean from stmt.execute is discarded.
		new JDBCTemplate() {
			@Override
			protected Object executeStatement(PreparedStatement stmt) throws SQLException {
				return stmt.execute();
			}
		}.execute(sql, new Object[0]);
	}

	@BeforeClass
	public static void createTable() {
		// "create or replace" lets the class start even if an earlier run left the table behind.
		ddl("create or replace table jdbc_test (id int primary key, user_name varchar(20), age int, x int)");
	}

	@AfterClass
	public static void dropTable() {
		ddl("drop table jdbc_test");
	}

	@Before
	public void fillTable() {
		ddl("truncate table jdbc_test");
		// The eight parameters bind in order to the eight placeholders: row 1 is alice, 30, 5 and
		// row 2 is bob, 40, 6.
		jdbc.insert("insert into jdbc_test values (?, ?, ?, ?), (?, ?, ?, ?)", 1, "alice", 30, 5, 2, "bob", 40, 6);
	}

	@Test
	public void insertReturnsCount() {
		// The leading spaces and upper-case INSERT show that the statement kind is recognised in
		// spite of case and leading blanks.
		assertEquals(1, jdbc.insert("  INSERT into jdbc_test values (?, ?, ?, ?)", 3, "carol", 50, 7));
		assertEquals("carol", jdbc.selectForMap("select * from jdbc_test where id = ?", 3).get("user_name"));
	}

	@Test
	public void updateReturnsCount() {
		// With no where clause both rows change, so the count is 2; alice's age becomes 30 + 1 =
		// 31.
		assertEquals(2, jdbc.update("update jdbc_test set age = age + ?", 1));
		assertEquals(31, jdbc.selectForMap("select * from jdbc_test where id = 1").get("age"));
	}

	@Test
	public void deleteReturnsCount() {
		assertEquals(1, jdbc.delete("delete from jdbc_test where id = ?", 1));
		assertEquals(1, jdbc.selectForList("select * from jdbc_test").size());
	}

	@Test
	public void selectForListReadsEveryRow() {
		List<Map<String, Object>> rows = jdbc.selectForList("select * from jdbc_test order by id");
		assertEquals(2, rows.size());
		// Keys come back upper-cased and in column order.
		assertEquals("[ID, USER_NAME, AGE, X]", rows.get(0).keySet().toString());
		assertEquals("bob", rows.get(1).get("USER_NAME"));
	}

	@Test
	public void selectForMapFindsKeysInAnyCase() {
		Map<String, Object> row = jdbc.selectForMap("select * from jdbc_test where user_name = ?", "bob");
		// A lower-case key still finds the upper-cased ID entry.
		assertEquals(2, row.get("id"));
		assertEquals("bob", row.get("user_name"));
		assertEquals("bob", row.get("User_Name"));
	}

	@Test
	public void selectForObjectsFillsBeansThroughSetters() {
		List<User> users = jdbc.selectForObjects("select * from jdbc_test order by id", User.class);
		assertEquals(2, users.size());
		User alice = users.get(0);
		assertEquals("alice", alice.name);
		assertEquals(30, alice.age);
		assertEquals(5, alice.x);
	}

	@Test
	public void selectForObjectReadsOneBean() {
		assertEquals("bob", jdbc.selectForObject("select * from jdbc_test where id = ?", User.class, 2).name);
	}

	@Test
	public void singleRowSelectsGiveNullForNoneAndRefuseTwo() {
		// No matching row gives null, and two matching rows throw RowCountException.
		assertNull(jdbc.selectForMap("select * from jdbc_test where id = 9"));
		assertNull(jdbc.selectForObject("select * from jdbc_test where id = 9", User.class));
		assertThrows(RowCountException.class, () -> jdbc.selectForMap("select * from jdbc_test"));
		assertThrows(RowCountException.class, () -> jdbc.selectForObject("select * from jdbc_test", User.class));
	}

	@Test
	public void statementOfAnotherKindIsRefusedAndNotRun() {
		String delete = "delete from jdbc_test";
		assertEquals("not insert statement [" + delete + "]",
				assertThrows(SqlStatementException.class, () -> jdbc.insert(delete)).getMessage());
		assertEquals("not update statement [" + delete + "]",
				assertThrows(SqlStatementException.class, () -> jdbc.update(delete)).getMessage());
		assertEquals("not delete statement [update jdbc_test set age = 0]",
				assertThrows(SqlStatementException.class, () -> jdbc.delete("update jdbc_test set age = 0")).getMessage());
		assertThrows(SqlStatementException.class, () -> jdbc.selectForList(delete));
		assertThrows(SqlStatementException.class, () -> jdbc.selectForMap(delete));
		assertThrows(SqlStatementException.class, () -> jdbc.selectForObjects(delete, User.class));
		// Both rows are still there, so none of the refused deletes ran.
		assertEquals(2, jdbc.selectForList("select * from jdbc_test where age > 0").size());
	}

	@Test
	public void sqlErrorIsNotSwallowed() {
		// SQL failures surface as a RuntimeException that wraps the SQLException.
		RuntimeException e = assertThrows(RuntimeException.class, () -> jdbc.selectForList("select * from no_such_table"));
		assertTrue(e.getCause() instanceof SQLException);
		e = assertThrows(RuntimeException.class, () -> jdbc.selectForObjects("select * from no_such_table", User.class));
		assertTrue(e.getCause() instanceof SQLException);
		// A null age cannot be passed to setAge(int), and the test expects that failure to surface
		// as IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> jdbc.selectForObjects("select user_name, null age from jdbc_test", User.class));
	}

	@Test
	public void connectionsAreClosed() {
		String count = "select count(*) n from information_schema.processlist";
		// The alias n is found through the case-insensitive get; count(*) comes back as a Long.
		long before = (Long) jdbc.selectForMap(count).get("n");
		for(int i = 0; i < 30; i++)
			jdbc.selectForList("select * from jdbc_test");
		// Thirty queries that left their connections open would raise the count well past this
		// margin of 10.
		assertTrue((Long) jdbc.selectForMap(count).get("n") < before + 10);
	}
}
