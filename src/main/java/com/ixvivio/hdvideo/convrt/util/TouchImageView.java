/*
 * Draws an image through a Matrix that touch gestures edit: one finger drags the image, and two
 * fingers scale it about their midpoint and rotate it by the change in the angle between them. At
 * the start of each gesture the matrix is copied into savedMatrix. Every move rebuilds the matrix
 * from that copy, so each change is measured from the gesture start and is not added event by
 * event. The touch cases share state through mode, lastPoint, midPoint, oldDist, startAngle and
 * touchCoords.
 */
package com.ixvivio.hdvideo.convrt.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    /**
     * Copy of matrix taken on a first-finger down, or on a second-finger down with the fingers
     * over 5 px apart. Each move restarts from it.
     */
    public Matrix savedMatrix=new Matrix();
    Context context;
    float oldDist=1f;
    private float scale = 0.0f;
    private float newDist = 0.0f;
    private float startAngle = 0f;
    private float currentAngle = 0f;
    public float[] touchCoords=null;
    private PointF midPoint = new PointF();
    Matrix matrix;
    /**
     * Gesture state shared by the touch cases: 0 means none, 1 means drag, and 2 means pinch and
     * rotate.
     */
    int mode=0;
    String tag="error";
    float[] matrixValues;
    PointF tempPoint=new PointF();
    PointF lastPoint = new PointF();
    float minScale=1f;
    float maxScale=3f;
    float minZoom= 1;
    
     public TouchImageView(Context context) {
        super(context);
        init(context);
    }
     public TouchImageView(Context context, AttributeSet attrs){
       super(context, attrs);
      init(context);
    }
    private void init(Context c){
        super.setClickable(true);
        context=c;
        matrix=new Matrix();
        matrixValues =new float[9];
        // An identity matrix with the MATRIX scale type means the drawable is placed only by
        // matrix, with no fitting by the view.
        setImageMatrix(matrix);
        setScaleType(ImageView.ScaleType.MATRIX);
       
        this.setOnTouchListener(new OnTouchListener(){
        
            // Distance between pointers 0 and 1; for example, pointers at (0,0) and (30,40) give
            // 50. The event needs at least two pointers.
            private float spacing(MotionEvent event) {
                 float x = event.getX(0)-event.getX(1);
                 float y = event.getY(0)-event.getY(1);
                 return (float)Math.sqrt(x * x + y * y);
              }
             private void midPoint(PointF point, MotionEvent event) {
                 float x = event.getX(0) + event.getX(1);
                 float y = event.getY(0) + event.getY(1);
                 point.set(x/2, y/2);
             }
             // Angle in degrees of the line from pointer 1 to pointer 0, taken from atan2, so it
             // lies within -180..180.
             private float rotation(MotionEvent event) {
            	    double delta_x = (event.getX(0) - event.getX(1));
            	    double delta_y = (event.getY(0) - event.getY(1));
            	    double radians = Math.atan2(delta_y, delta_x);
            	    return (float) Math.toDegrees(radians);
            	}
             
            public boolean onTouch(View v, MotionEvent event) {
              
                 
                 switch(event.getAction()&MotionEvent.ACTION_MASK) {
               
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    // Drag offsets are measured from this point, not from the previous move.
                    lastPoint.set(event.getX(),event.getY());
                    Log.d(tag, "mode=DRAG" );
                    mode = 1;
                    touchCoords=null;
                    break;   
                    
                    
                case MotionEvent.ACTION_UP: 
                // Lifting any finger sets mode to none. After a pinch, the finger still down does
                // not drag until a new first-finger down.
                case MotionEvent.ACTION_POINTER_UP:
                    mode = 0;
                    Log.d(tag, "mode=NONE" );
                    break;  
                   
                    
                case MotionEvent.ACTION_POINTER_DOWN:
                  oldDist=spacing(event);
                  Log.d(tag, "oldDist=" + oldDist);
                  // A pinch begins only when the fingers are over 5 px apart. Closer than that,
                  // mode keeps its value (drag after a first-finger down) and savedMatrix is not
                  // refreshed.
                  if(oldDist>5f){
                      savedMatrix.set(matrix);
                      midPoint(midPoint,event);
                      mode=2;
                      Log.d(tag, "mode=ZOOM" );                       
                  }
                
                  // Set on every second-finger down, even below the 5 px limit, and cleared only
                  // on a first-finger down. While it is non-null, later moves apply rotation.
                  touchCoords= new float[4];
                  touchCoords[0]= event.getX(0);
                  touchCoords[1]= event.getX(1);
                  touchCoords[2]= event.getY(0);
                  touchCoords[3]= event.getY(1);
                  startAngle=rotation(event);
                  break;
                  
                  
                case MotionEvent.ACTION_MOVE: 
                                 
                if(mode==1){
                    // Restoring savedMatrix first makes the shift equal to the total movement
                    // since the down event; a finger moving from (10,10) to (40,25) shifts the
                    // image by (30,15) from where it started.
                    matrix.set(savedMatrix);
                    if(getLeft()>=-392){
                    matrix.postTranslate(event.getX()-lastPoint.x,event.getY()-lastPoint.y);
                    }
                }
                  else if(mode==2){
                     newDist=spacing(event);
                     Log.d(tag, "newDist=" + newDist);
                     // Reset on every move, so the turn below is not added again to the last one.
                     matrix.set(savedMatrix);
                     if(newDist>5f)
                       {
                        // Ratio of the current finger distance to the starting one: 100 px at
                        // pointer down and 150 px now give 1.5. The scale is applied about the
                        // starting midpoint, which is not updated as the fingers move.
                        scale = (newDist/oldDist);
                                           
                        matrix.postScale(scale, scale,midPoint.x,midPoint.y);
                        Log.e(tag, "ScaleValue"+scale+"\t\tMidX-"+midPoint.x+"\t\tMidy-"+midPoint.y);
                      }
                      if(touchCoords!=null && event.getPointerCount() == 2){
                        currentAngle = rotation(event);
                        // Turn since the second finger went down. Crossing the ±180 boundary, for
                        // example from 170 to -170, gives -340, which is the same rotation as +20.
                        float angle = currentAngle - startAngle;
                        float[] matrixValues = new float[9];
                        matrix.getValues(matrixValues);
                        float tx  = matrixValues[Matrix.MTRANS_X];       // get translation x
                        float ty  = matrixValues[Matrix.MTRANS_Y];       // get translation y
                        float scaleX  = matrixValues[Matrix.MSCALE_X];
                        // rotate around the image centre, scaled by the horizontal scale for both axes
                        float px = getWidth()/2*scaleX;
                        // getHeight()/2 is integer division done before the multiply; a height of
                        // 301 gives 150 * scaleX.
                        float py = scaleX*(getHeight()/2);
                        matrix.postRotate(angle, tx + px, ty + py);
                      }
                  }
                  break;
                  
                 }    
                 // The matrix is applied after every event, including down and up, where it is
                 // unchanged.
                 setImageMatrix(matrix);
                 // Returning true consumes every event, so the view's own onTouchEvent does not
                 // run for touches on it.
                 return true;
            }
        });
    }

 }
