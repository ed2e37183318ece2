/*
 * Share screen. It reads AppState.savedImagePath once when created, shows that picture, and on tap
 * offers the same file to other apps through a system chooser.
 */
package starting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fensalin.blend.blendmecollage.R;

import java.io.File;

/** The share screen: shows the picture at AppState.savedImagePath and shares that file. */
public class SoicalActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Captured once, so the file shared is the one shown even if AppState changes later.
        final String path = AppState.savedImagePath;
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The file goes as a file: URI in EXTRA_STREAM, under a wildcard image type.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
    }
}
