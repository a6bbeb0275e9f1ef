package cn.pelderix.meetoftuhao.c;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.pelderix.meetoftuhao.AppTestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local store of chat users' names and portraits. Its database name is a hidden string, and Android finds a
 * database's file from the first letter of its name, so the first look-up (as the chat screen makes it for a user not
 * in memory) stops where the database is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoDaoTest {

    @Test
    public void lookingUpAUserStopsAtOpeningTheDatabaseUnderItsHiddenName() throws Exception {
        AppTestState.started();
        try {
            UserInfoDao.findById("42");
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            boolean atTheDatabasePath = false;
            for (StackTraceElement frame : expected.getStackTrace()) {
                atTheDatabasePath |= frame.getMethodName().equals("getDatabasePath");
            }
            assertTrue(atTheDatabasePath);
        }
    }
}
