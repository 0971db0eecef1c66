/*
 * Checks that StringUtil.splitMsgToObject splits on & and then on =, dropping segments that have
 * no = (empty ones included), so an empty message gives an empty map.
 */
package com.evtevex.h5game.qyzj.util;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class StringUtilTest {
    @Test
    public void splitsPairsIntoAMap() {
        assertEquals(Map.of("a", "1", "b", "2"), StringUtil.splitMsgToObject("a=1&b=2", null));
    }

    @Test
    public void segmentsWithoutEqualsSignAreSkipped() {
        assertEquals(Map.of("a", "1", "c", "2"), StringUtil.splitMsgToObject("a=1&&b&c=2", null));
        assertEquals(Map.of(), StringUtil.splitMsgToObject("", null));
    }
}
