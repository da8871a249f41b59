// Stand-in for the shrunk view-animation library that Act_Main.startBarAnimations calls
// (no registry serves it): b_2.a() starts a composer for one of two techniques.
package b.a.a;

public class b_2 {
    public enum a_2 { SLIDE_UP, FADE_IN }

    public static b.a.a.a_2.a_3 a() {
        return new b.a.a.a_2.a_3();
    }
}
