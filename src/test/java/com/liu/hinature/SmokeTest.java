package com.liu.hinature;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SmokeTest extends AppTest {
	@Test
	public void serverAnswers() {
		Person p = login("lina@example.com", "lina123");
		assertTrue(p.getUid().equals("2"));
	}
}
