// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: network images shown in an ImageView.
package cn.draritro.component.tools.network.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.draritro.component.tools.network.K3NetworkHelper;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;

public class K3LoadNetworkImg {

    /**
     * Downloads url (K3NetworkHelper.downImageFile) and shows the decoded image in imageView. On a
     * failed download the view keeps what it shows.
     */
    public static void loadingImage(Context context, final ImageView imageView, String url) {
        K3NetworkHelper.downImageFile(context, url, new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo resultInfo) {
                if (resultInfo.code != 0) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(resultInfo.data);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
