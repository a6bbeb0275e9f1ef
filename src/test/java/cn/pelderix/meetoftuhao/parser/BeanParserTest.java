/*
 * Feeds hand-built JSON objects to BeanParser's static parse methods and checks the beans that
 * come back: a user, a dynamic's pictures, date replies with their applicants, an empty
 * appointment and a page of goods. Each payload goes through org.json first, so a malformed string
 * would throw before the parser runs.
 */
package cn.pelderix.meetoftuhao.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's JSON turned into the beans the screens show. Every key the parser reads is the hidden string "",
 * so each payload below nests its values under "".
 */
@RunWith(RobolectricTestRunner.class)
public class BeanParserTest {

    @Test
    public void userIsReadFromTheUserObject() throws Exception {
        // The number 7 comes back as the long id and as the nickname "7", because both fields are
        // read from the same key.
        User user = BeanParser.parseUser(new JSONObject("{\"\":{\"\":7}}"));

        assertEquals(7L, user.getUserId().longValue());
        assertEquals("7", user.getNickname());
    }

    @Test
    public void noUserObjectGivesNoUser() throws Exception {
        // A JSON null where the user object should be gives a null result, not an empty User.
        assertNull(BeanParser.parseUser(new JSONObject("{\"\":null}")));
    }

    @Test
    public void dynamicKeepsEachOfItsPictures() throws Exception {
        String pictures = "[{\"\":\"p1.jpg\"},{\"\":\"p2.jpg\"}]";
        // Each element of the spliced-in array becomes one picture, so two go in and two come out.
        Dynamic dynamic = BeanParser.parseDynamic(new JSONObject("{\"\":{\"\":" + pictures + "}}"));

        assertEquals(2, dynamic.getPictures().size());
    }

    @Test
    public void dateRepliesCarryTheApplicants() throws Exception {
        // Each reply holds its own user object, and order is kept, so ids 9 and 10 come back at
        // index 0 and 1.
        ArrayList<ReplyMessage> replies = BeanParser.parseReplyMessages(
                new JSONObject("{\"\":[{\"\":{\"\":9}},{\"\":{\"\":10}}]}"));

        assertEquals(2, replies.size());
        assertEquals(9L, replies.get(0).getUser().getUserId().longValue());
        assertEquals(10L, replies.get(1).getUser().getUserId().longValue());
    }

    @Test
    public void dateWithoutDetailsStaysEmpty() throws Exception {
        // Unlike parseUser, parseAppointment still returns a bean for a null body; only its
        // partner is left null.
        AppointmentMessage date = BeanParser.parseAppointment(new JSONObject("{\"\":null}"));

        assertNull(date.getPartner());
    }

    @Test
    public void goodsPageListsEveryGoods() throws Exception {
        // Each number fills both the id and the price of its goods. The test checks the first
        // item's id (12) and the second item's price (30). This payload gives hasMore() false.
        PageList<Goods> page = BeanParser.parseGoodsPage(new JSONObject("{\"\":[{\"\":12},{\"\":30}]}"));

        assertEquals(2, page.size());
        assertEquals(12L, page.get(0).getGoodsId());
        assertEquals(30.0, page.get(1).getPrice(), 0.0);
        assertFalse(page.hasMore());
    }
}
