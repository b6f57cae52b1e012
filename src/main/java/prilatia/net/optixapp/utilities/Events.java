/*
 * Groups marker event classes that carry no fields, so receivers tell them apart only by type.
 * Only ChatMessage and PlanNotification have static factories, and the private constructor
 * prevents instances of Events itself.
 */
package prilatia.net.optixapp.utilities;

public final class Events {

    private Events() {
    }


    public static ChatMessage chatMessage() {
        return new ChatMessage();
    }

    public static PlanNotification planNotification() {
        return new PlanNotification();
    }

    public static class UnreadFeedEvent {
    }

    public static class FeedCommentEvent {
    }

    public static class ImageUploadedEvent {
    }

    public static class UnverifiedPaymentNotification {
    }

    public static class InvalidMemberStatus {
    }

    public static class PlanNotification {
    }

    public static class ChatMessage {
    }
}
