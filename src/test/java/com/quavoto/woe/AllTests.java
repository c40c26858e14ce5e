package com.quavoto.woe;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * One game runs for the whole suite, so the order is fixed: the start comes first.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ StartTest.class, MenuTest.class, ShopTest.class, EdgeCaseTest.class, StatisticsServerTest.class,
		GameplayTest.class, com.quavoto.woe.system.RulesTest.class,
		com.quavoto.woe.system.GameFlowTest.class })
public class AllTests {
}
