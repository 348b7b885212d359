// Stand-in for the obfuscated support-library activity base, which is not available:
// the real AppCompatActivity under that name.
package android.support.v7.app;

public class a_2 extends AppCompatActivity {
}
