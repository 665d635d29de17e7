package yo.start;

import org.junit.rules.ExternalResource;

import stubs.comments.CommentsServer;
import yo.lib.mp.model.server.YoServer;

/** Runs the stub comments server around each test and points YoServer.commentsUrl at it. */
public final class CommentsServerRule extends ExternalResource {
    public final CommentsServer server = new CommentsServer();

    @Override
    protected void before() throws Throwable {
        YoServer.commentsUrl = server.start();
    }

    @Override
    protected void after() {
        server.stop();
        YoServer.commentsUrl = null;
    }
}
