/*
 * Base for torch control: create always returns a CameraTorch, callback receives the new on state,
 * and toggle picks turnOff or turnOn from isOn.
 */
package torch

import android.content.Context

abstract class TorchController(protected val context: Context) {
    companion object {
        fun create(context: Context): TorchController {
            return CameraTorch(context)
        }
    }

    var callback: ((Boolean) -> Unit)? = null

    abstract val isOn: Boolean
    abstract fun turnOn()
    abstract fun turnOff()
    abstract fun release()

    open fun toggle(){
        if (isOn){
            turnOff()
        }else{
            turnOn()
        }
    }


}
