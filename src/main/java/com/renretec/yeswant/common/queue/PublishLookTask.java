/*
 * Publishes a stored photo as a look through a queued task with limited retries. The first execute
 * saves the Tag and a PublishLook row keyed by storage path, then broadcasts the look as in
 * progress. Each run then makes JPEG bytes from the file if none were given, uploads the image
 * once to get a server id and url, and sends lookCreate with the tag id, image id and user tags.
 * Success broadcasts status 1 and removes the row, the PL_TASK entry and, inside the app image
 * folder, the file; failures re-add the task to YesQueue until deep runs out, then mark the row
 * -1.
 */
package com.renretec.yeswant.common.queue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.db.DbHelper;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.PublishLook;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.receiver.ReceiverAction;
import com.renretec.yeswant.receiver.ReceiverCenter;
import com.renretec.yeswant.receiver.ReceiverOperation;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传队列
 * 
 */
public class PublishLookTask extends YesTask
{
	/**
	 * 正在执行的上传任务
	 */
	public static List<String> PL_TASK = new ArrayList<String>();
	/**
	 * Number of lookCreate attempts left; each execute call takes one, and handleFailCondition
	 * gives up once it reaches 0.
	 */
	PublishLook pb;
	Look look;
	/**
	 * deep counts down once per execute and starts equal to startDeep, so deep == startDeep marks
	 * the first run. With 3, runs leave it at 2, 1 and 0, and a failure at 0 gives up.
	 */
	public int startDeep = 3;
	public int deep = startDeep;

	DbHelper<Tag, Integer> tagHelper = new DbHelper<Tag, Integer>();
	DbHelper<PublishLook, Integer> pbHelper = new DbHelper<PublishLook, Integer>();
	/**
	 * Set in the constructor when the path is already in PL_TASK; execute then does nothing, and
	 * this task never removes that path.
	 */
	boolean isAlreadyExists = false;
	Application application = null;

	Tag tag;
	Activity context;// 显示Toast需要的
	String photoStoragePath;
	String userTags;
	byte[] photo;

	/**
	 * @param context
	 *            上下文，为了显示Toast
	 * @param tag
	 *            Tag对象
	 * @param photoStoragePath
	 *            【文件存放的路径】
	 */
	public PublishLookTask(Activity context, Tag tag, String userTags,
			String photoStoragePath,byte[] photo)
	{
		this.context = context;
		this.tag = tag;
		this.photoStoragePath = photoStoragePath;
		this.userTags = userTags;
		this.photo = photo;

		// PL_TASK keys running uploads by storage path; a second task for the same path is marked
		// and its execute does nothing.
		if (!PL_TASK.contains(photoStoragePath))
		{
			PL_TASK.add(photoStoragePath);
		}
		else
		{
			isAlreadyExists = true;// 已经存在上传的任务，则该任务无法上传
		}
	}
	
	public PublishLookTask(Activity context, Tag tag, String userTags,
			String photoStoragePath)
	{
		this(context, tag, userTags,photoStoragePath,null);
	}

	@Override
	public void execute()
	{
		System.out.println("asdfghjklqwertyuio");
		if (!isAlreadyExists)
		{
			if (deep == startDeep)
			{
				// 【1】初始化上传队列，先把上传任务添加到数据库以免丢失，并且发送广播
				if (pb == null)
				{
					pb = new PublishLook();
					pb.setTag(tag);
					// Stores seconds, not milliseconds.
					if (pb.getCreated_at() <= 0)
					{
						long curTime = System.currentTimeMillis() / 1000;
						pb.setCreated_at(curTime);
					}
					pb.setUserTags(userTags);
					pb.setStoragePath(photoStoragePath);
					// Until the upload returns a server url, the broadcast look carries this local
					// file url.
					pb.setImage_url("file://" + photoStoragePath);
				}
				// 先写入tag
				tagHelper.createOrUpdate2(pb.getTag());
				// 再写入PublishLook
				PublishLook tmp = pbHelper.query(PublishLook.class,
						"storage_path", pb.getStoragePath());
				if (tmp != null)
				{// 以图片存储路径来判断是否已经存在了
					pb.setId(tmp.getId());// 等于已经存在的id，则保持id不变的情况下，、更新
				}
				pbHelper.createOrUpdate2(pb);
				if (tmp == null)
				{
					PublishLook tmp1 = pbHelper.query(PublishLook.class,
							"storage_path", pb.getStoragePath());
					pb.setId(tmp1.getId());// 重新读取是为了加载id，否则上面的pb没有数据库id
				}
				pb.setPublishStatus(0);// 将状态标记为0,上传中
				// 将当前状态以look的形式发送出去（数据库的数据不变）
				look = pb.toLook();
				// Set only on the first run; the later broadcasts in the callbacks and in
				// handleFailCondition reuse it.
				application = ApplicationManager.getInstance().getApplication();
				ReceiverCenter.sendBroadCast(application,
						ReceiverAction.RECEIVER_ACTION_ME_LOOK,
						ReceiverOperation.UPDATE, "key_look", look);
				ReceiverCenter.sendBroadCast(application,
						ReceiverAction.RECEIVER_ACTION_FEED_PAGE,
						ReceiverOperation.PUBLISH_LOOK_UPDATE, "key_look", look);
			}

			// 【2】初始化图片数据byte[]
			if(photo == null){
				// Bytes passed to the constructor skip decoding, and decoded bytes stay in photo,
				// so retries do not reread the file.
				initPhotoData();
			}

			// 【3】执行
			deep--;
			// Decrementing before the attempt means the budget is spent even when it is the image
			// upload, not lookCreate, that fails.
			lookCreate();
		}
	}

	private void initPhotoData()
	{
		// Reads pb's storage path, so it needs the record built on the first run.
		Bitmap photoBmp = ImageTools.getZoomRotateBitmap(pb.getStoragePath());
		photo = ImageTools.BitmapToBytes(photoBmp,
				Bitmap.CompressFormat.JPEG);
	}

	/**
	 * 上传文件（图片） 如果失败，则判断是否需要继续走task了
	 */
	private void uploadFile()
	{
		// 上传图片
		ServerApiManager.getInstance().imageUpload(photo,
				new HttpManager.IResponseListener<String>()
				{

					@Override
					public void onResult(String response, YesError error)
					{
						if (error == null)
						{
							try
							{
								JSONObject js = new JSONObject(response);
								// A response without an integer id or a string url throws
								// JSONException and counts as a failure, just like a network
								// error.
								int id = js.getInt("id");
								String url = js.getString("url");
								// 将要提交的参数写入队列
								pb.setImage_id(id);
								pb.setImage_url(url);
								// Saving image_id makes later retries skip the upload, since
								// lookCreate uploads only while image_id is not positive.
								pbHelper.createOrUpdate2(pb);
								// 图片上传完毕，就开始执行接口的提交
								look = pb.toLook();
								lookCreate();
							}
							catch (JSONException e)
							{
								e.printStackTrace();
								handleFailCondition();
							}
						}
						else
						{
							handleFailCondition();
						}
					}
				});
	}

	/**
	 * 失败的相应
	 */
	private void handleFailCondition()
	{
		// After the last attempt the row stays in the database with status -1 and the path leaves
		// PL_TASK, so a new task for the same path can run. Otherwise the same task object is
		// queued again.
		if (deep <= 0)
		{
			pb.setPublishStatus(-1);// 将状态标记为-1,上传失败
			look = pb.toLook();
			pbHelper.createOrUpdate2(pb);

			// 当上次任务已经全部完成，更新通知结束的状态（刷新需要刷新的状态）发出去
			ReceiverCenter.sendBroadCast(application,
					ReceiverAction.RECEIVER_ACTION_ME_LOOK,
					ReceiverOperation.UPDATE, "key_look", look);
			ReceiverCenter.sendBroadCast(application,
					ReceiverAction.RECEIVER_ACTION_FEED_PAGE,
					ReceiverOperation.PUBLISH_LOOK_DELETE, "key_look", look);
			// 移除掉任务
			PL_TASK.remove(pb.getStoragePath());
		}
		else
		{
			// 还有重试次数，重新加入队列
			YesQueue.getInstance().add(this);
		}

	}

	private void lookCreate()
	{
		int imageId = pb.getImage_id();
		// An image_id above 0 means the upload already succeeded; otherwise uploadFile runs and
		// its success handler calls back into this method.
		if (imageId > 0)
		{// 已经上传了图片，并且图片id存在
			ServerApiManager.getInstance().lookCreate(pb.getTag().getId(),
					pb.getImage_id(), pb.getUserTags(),
					new HttpManager.IResponseListener<Look>()
					{

						@Override
						public void onResult(Look response, YesError error)
						{
							if (error == null)
							{
								// Ties the server's look to the local publish row id before
								// broadcasting.
								response.setPublishId(pb.getId());
								response.setPublishStatus(1);// 成功，将状态标记为1

								// 发出广播通知，修改发布状态
								ReceiverCenter.sendBroadCast(application,
										ReceiverAction.RECEIVER_ACTION_ME_LOOK,ReceiverOperation.UPDATE, "key_look", response);
								ReceiverCenter.sendBroadCast(application,
										ReceiverAction.RECEIVER_ACTION_FEED_PAGE,ReceiverOperation.PUBLISH_LOOK_UPDATE, "key_look", response);

								// 上传成功，就将该数据库数据删除了
								pbHelper.delete2(pb);
								// 删除上传任务
								if (PL_TASK.contains(pb.getStoragePath()))
								{
									PL_TASK.remove(pb.getStoragePath());
								}

								// 并且将文件删除
								if (photoStoragePath.contains(ApplicationManager
										.getInstance().getImageFolder()
										.getAbsolutePath()))
								{
									File file = new File(photoStoragePath);
									if (file.exists())
									{
										file.delete();
									}
								}

								ToastUtil.shortShow(context, context
										.getString(R.string.publish_success));
							}
							else
							{
								handleFailCondition();
							}

						}

					});
		}
		else
		{
			// 先执行上传，然后再执行look/create
			uploadFile();
		}
	}
}
