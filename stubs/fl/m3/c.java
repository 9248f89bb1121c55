/* Stand-in for the services version that the app needs. */
package fl.m3;

public final class c
{
    public static final int a_2 = 12451000;
}
