/*
 * Backs a ListView of saved image file paths, with one row per path. Each row shows the image, a
 * delete button and several share buttons. Four of the share buttons send the file to one fixed
 * app package through shareToApp, which first checks that the package is installed. The remaining
 * share button opens the system chooser for any app that accepts images. Files are exposed as
 * FileProvider content URIs with a read grant. Deletion is only reported to OnDeleteListener by
 * position.
 */
package app.quotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solvefen.picturequotes.familyquotes.R;

import java.io.File;
import java.util.ArrayList;

public class ShareListAdapter extends BaseAdapter
{
	private Activity									activity;
	/**
	 * This is a single static field shared by every adapter instance, and each getView overwrites
	 * it. The click handlers read position and paths, not this field.
	 */
	public static ShareHolder				holder;
	ArrayList<String> paths;
	OnDeleteListener deleteListener;

	public interface OnDeleteListener{

		void onDelete(int position);
	}

	public ShareListAdapter(Activity activity, ArrayList<String> paths, OnDeleteListener deleteListener)
	{
		this.activity = activity;
		this.paths=paths;
		this.deleteListener=deleteListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Rows are inflated only when no recycled view exists; the tag then caches the looked-up
		// views so recycled rows skip findViewById.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(activity).inflate(R.layout.my_quotes_adapter, parent,false);
			holder = new ShareHolder();

			holder.image = convertView.findViewById(R.id.imgImage);
			holder.facebook= convertView.findViewById(R.id.imgFB);
			holder.instagram= convertView.findViewById(R.id.imgInsta);
			holder.share= convertView.findViewById(R.id.imgShare);
			holder.skype= convertView.findViewById(R.id.imgSkype);
			holder.whatsapp= convertView.findViewById(R.id.imgWhats);
			holder.delete= convertView.findViewById(R.id.imgDelete);

			convertView.setTag(holder);
		}
		else
			holder = (ShareHolder) convertView.getTag();

		// Each image is cropped to fill the view and fades in once loaded.
		Glide.with(activity).load(paths.get(position)).centerCrop().crossFade().into(holder.image);

	    // All handlers are set again on every getView call, so they capture the row's current
	    // position and never keep a recycled row's old one.
	    holder.whatsapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				shareToApp(activity,"com.whatsapp",paths.get(position));

			}
		});
		holder.facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				shareToApp(activity,"com.facebook.katana",paths.get(position));

			}
		});
		holder.instagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				shareToApp(activity,"com.instagram.android",paths.get(position));

			}
		});
		holder.skype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				shareToApp(activity,"com.skype.raider",paths.get(position));

			}
		});
		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Unlike shareToApp, this sets no package, so the chooser lists every app that
				// handles an image send.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				// The authority is the app package name plus ".provider" and must match a
				// FileProvider declared for the app. getUriForFile throws IllegalArgumentException
				// for a file outside that provider's configured paths.
				share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName()+".provider",new File(paths.get(position))));
				// Without the read grant, the receiving app cannot open the content URI.
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				share.addFlags (Intent.FLAG_GRANT_READ_URI_PERMISSION);
				activity.startActivity(Intent.createChooser(share, activity.getString(R.string.app_name)));


			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The adapter changes neither paths nor the file here; the listener must do that
				// and refresh the list.
				deleteListener.onDelete(position);

			}
		});



		return convertView;
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the index itself, boxed, rather than the path at that index.
		return position;
	}

	@Override
	public int getCount()
	{
		return paths.size();
	}
	
	static class ShareHolder
	{
		ImageView									image,share,facebook,whatsapp,instagram,skype,delete;

	}
	// Shares the image directly with the given app if it is installed
	private void shareToApp(Context activity,String packageName,String path){
		// If the package is missing, nothing is sent and only a short toast appears.
		if(isAppInstalled(packageName)) {

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.setPackage(packageName);
			intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName()+".provider",new File(path)));
			System.out.println("PATH==="+path);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags  (Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// Because the package was set, the chooser offers only that one app.
			activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
		}else {
			Toast.makeText(activity,"App not installed",Toast.LENGTH_SHORT).show();
		}
	}
	private boolean isAppInstalled(String packageName) {
		PackageManager pm = activity.getPackageManager();
		boolean app_installed = false;
		try {
			// This throws NameNotFoundException when the package is not installed, which the catch
			// turns into false.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

}
